/*
 * Fills a paid invoice row with the date, the name and the total plus fee labeled as paid. The
 * views are looked up and the click listener attached once in bindView; bind then refreshes them
 * for each invoice.
 */
package app.invoice.list

import android.view.View
import android.widget.TextView

import com.rendarel.android.data.models.local.Invoice

import com.airbnb.epoxy.EpoxyHolder
import app.attrs.ViewIds
import app.common.util.ResourceUtils
import app.ui.dialog.click.ClickBinder
import app.util.AppUtils

import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Locale

import com.rendarel.android.geneticssale.R

class PaidInvoiceViewHolder : EpoxyHolder() {

    lateinit var dateView: TextView
    lateinit var titleView: TextView
    lateinit var priceView: TextView

    var onClick: ((Invoice) -> Unit)? = null

    lateinit var invoice: Invoice

    /**
     * The forced non-null lookups require all three ids in the layout. The listener reads onClick
     * and invoice only when clicked, so it follows the latest bind, and a null onClick skips the
     * call.
     */
    override fun bindView(view: View) {
        dateView = view.findViewById<TextView>(ViewIds.invoiceDate)!!
        titleView = view.findViewById<TextView>(ViewIds.invoiceTitle)!!
        priceView = view.findViewById<TextView>(ViewIds.invoicePrice)!!

        ClickBinder.setOnClick(view) {
            onClick?.invoke(invoice)
        }
    }


    /**
     * Example: a grandTotal of 12345 plus a fee of 255 is 12600 cents, which becomes 126.0 before
     * formatting.
     */
    fun bind(invoice: Invoice, format: NumberFormat) {
        this.invoice = invoice

        dateView.text = AppUtils.formatDate(invoice.dateUpdated, "MM.dd.yyyy")
        // Amounts are stored in cents
        val amount = format.format(
            BigDecimal(invoice.grandTotal + invoice.fullPaidTransactionFee)
                .movePointLeft(2)
                .toDouble()
        )
        val label = ResourceUtils.getString(R.string.paid).uppercase(Locale.getDefault())
        priceView.text = "$amount $label"

        titleView.text = invoice.name
        priceView.setTextColor(
            ResourceUtils.getColor(ResourceUtils.resolveAttribute(priceView.context, R.attr.colorWinning))
        )
    }
}
