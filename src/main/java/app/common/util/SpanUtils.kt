/*
 * Returns a copy of the sequence with a foreground color span from start to end; SpannableString
 * keeps any existing spans.
 */
package app.common.util

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.annotation.ColorInt

fun CharSequence.applyColorSpan(
    start: Int,
    end: Int,
    @ColorInt color: Int
): CharSequence {
    val str = SpannableString(this)
    str.setSpan(ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    return str
}
