/*
 * Span styler built with the old-price text; applyStyle changes the SpannableString it is given in
 * place and returns nothing.
 */
package app.purchase.ticket

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import app.common.util.ResourceUtils
import com.rendarel.android.geneticssale.R

internal class StrikethroughFormatter(
    private val text: String,
) : (SpannableString) -> Unit {

    override fun invoke(p1: SpannableString) = applyStyle(p1)

    fun applyStyle(string: SpannableString) {
        // strike through the leading text, color everything from the first space on
        val space = string.indexOf(" ")
        string.setSpan(StrikethroughSpan(), 0, text.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        // Example: with "$10.00 $8.00" and text "$10.00", the strikethrough covers 0 to 6 and the
        // color covers 6 to 12, so the space is colored too.
        string.setSpan(ForegroundColorSpan(ResourceUtils.getColor(R.color.primaryButtonColorNormal)), space, string.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
    }
}
