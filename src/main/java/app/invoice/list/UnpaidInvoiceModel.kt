package app.invoice.list

import com.rendarel.android.data.models.local.Invoice
import com.rendarel.android.redux.actions.InvoiceFilter

import g.a.a.t_2

import java.text.NumberFormat

abstract class UnpaidInvoiceModel : t_2<UnpaidInvoiceViewHolder>() {

    override fun B0() = InvoiceFilter.UNPAID.ordinal

    lateinit var invoice: Invoice

    var onClick: ((Invoice) -> Unit)? = null

    lateinit var currencyFormatter: NumberFormat

    override fun t0(holder: UnpaidInvoiceViewHolder) {
        super.t0(holder)
        holder.onClick = onClick
        holder.bind(invoice, currencyFormatter)
    }


    override fun Q0(holder: UnpaidInvoiceViewHolder) {
        super.Q0(holder)
        holder.onClick = null
    }
}
