/*
 * Renders price state into the panel by formatting the grand total with the supplied NumberFormat.
 * When a discount applies, it shows the old and new totals together as one span styled by the
 * fragment's text listener. It also keeps the cover-fees checkbox in step with the state.
 */
package app.purchase.ticket

import android.text.SpannableString
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import app.attrs.ViewIds
import java.text.NumberFormat

internal class PriceUpdater(
    private val numberFormat: NumberFormat,
    private val view: View,
    private val fragment: TicketDetailsFragment,
) : (TicketBuyViewProps) -> Unit {

    override fun invoke(p1: TicketBuyViewProps) = updatePrices(p1)

    fun updatePrices(props: TicketBuyViewProps) {
        val formattedTotal = props.grandTotal.let(numberFormat::format)
        var grandTotal: CharSequence = formattedTotal
        val discounted = props.grandTotalDiscounted.let(numberFormat::format)
        if (props.discountApplied) {
            // Example: totals formatted as "$10.00" and "$8.00" give "$10.00 $8.00", which the
            // listener styles in place before it is shown.
            val gTSS = SpannableString("$formattedTotal $discounted")
            fragment.createTextListener(formattedTotal, discounted)
                .invoke(gTSS)
            grandTotal = gTSS
        }
        view.findViewById<TextView>(ViewIds.text_grand_total)!!.text = grandTotal
        val checked = view.findViewById<CheckBox>(ViewIds.coverFeesCheckBox)!!.isChecked
        // Writes the checkbox only on a mismatch, so a matching state leaves the checkbox
        // untouched.
        if (checked != props.coverFeesChecked) {
            view.findViewById<CheckBox>(ViewIds.coverFeesCheckBox)!!.isChecked = props.coverFeesChecked
        }
    }

}
