package app.invoice.list

import com.rendarel.android.data.models.local.Invoice
import com.rendarel.android.redux.actions.InvoiceFilter

import com.airbnb.epoxy.EpoxyModelWithHolder

import java.text.NumberFormat

abstract class UnpaidInvoiceModel : EpoxyModelWithHolder<UnpaidInvoiceViewHolder>() {

    override fun getViewType() = InvoiceFilter.UNPAID.ordinal

    // Setter hidden from Java: the Java model declares its own builder-style setInvoice.

    @set:JvmSynthetic

    lateinit var invoice: Invoice

    var onClick: ((Invoice) -> Unit)? = null

    // Setter hidden from Java: the Java model declares its own builder-style setCurrencyFormatter.

    @set:JvmSynthetic

    lateinit var currencyFormatter: NumberFormat

    override fun bind(holder: UnpaidInvoiceViewHolder) {
        super.bind(holder)
        holder.onClick = onClick
        holder.bind(invoice, currencyFormatter)
    }


    override fun unbind(holder: UnpaidInvoiceViewHolder) {
        super.unbind(holder)
        holder.onClick = null
    }
}
