package app.invoice.list

import com.rendarel.android.data.models.local.Invoice
import com.rendarel.android.redux.actions.InvoiceFilter

import com.airbnb.epoxy.EpoxyModelWithHolder

import java.text.NumberFormat

abstract class PaidInvoiceModel : EpoxyModelWithHolder<PaidInvoiceViewHolder>() {

    override fun getViewType() = InvoiceFilter.PAID.ordinal

    // Setter hidden from Java: the Java model declares its own builder-style setInvoice.

    @set:JvmSynthetic

    lateinit var invoice: Invoice

    var onClick: ((Invoice) -> Unit)? = null

    // Setter hidden from Java: the Java model declares its own builder-style setCurrencyFormatter.

    @set:JvmSynthetic

    lateinit var currencyFormatter: NumberFormat

    override fun bind(holder: PaidInvoiceViewHolder) {
        super.bind(holder)
        holder.onClick = onClick
        holder.bind(invoice, currencyFormatter)
    }


    override fun unbind(holder: PaidInvoiceViewHolder) {
        super.unbind(holder)
        holder.onClick = null
    }
}
