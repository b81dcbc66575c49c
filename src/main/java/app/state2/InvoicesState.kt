/*
 * Holds invoices keyed by Int, with Int sets for the paid, unpaid and filtered groups, the active
 * filter, an unpaid count and an optional selected invoice.
 */
package app.state2

import com.rendarel.android.data.models.local.Invoice
import com.rendarel.android.redux.actions.InvoiceFilter

data class InvoicesState(
    val invoices: Map<Int, Invoice>,
    val paid: Set<Int>,
    val unpaid: Set<Int>,
    val filtered: Set<Int>,
    val filter: InvoiceFilter,
    val unpaidCount: Int,
    val selectedInvoice: Invoice? = null,
) {
    companion object {
        /**
         * Starts with everything empty, the UNPAID filter, an unpaid count of 0 and no selected
         * invoice.
         */
        fun defaultState() = InvoicesState(
            mapOf(),
            setOf(),
            setOf(),
            setOf(),
            InvoiceFilter.UNPAID,
            0
        )
    }
}
