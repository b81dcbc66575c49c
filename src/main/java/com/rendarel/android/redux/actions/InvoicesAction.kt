/*
 * Defines the closed set of invoice actions, grouped by sealed subclasses: loading the list (all,
 * by URI or unpaid, with a success result), changing the filter or an invoice, sending an invoice
 * to an optional email, paying with a card, and moving the selected invoice.
 */
package com.rendarel.android.redux.actions

import com.rendarel.android.data.models.local.CreditCard
import com.rendarel.android.data.models.local.Invoice
import com.rendarel.android.data.models.local.Transaction

sealed class InvoicesAction {

    sealed class LoadList : InvoicesAction() {
        sealed class All : LoadList() {
            /**
             * Both flags default to false, so Get() on its own asks for a load without progress or
             * update.
             */
            data class Get(val showProgress: Boolean = false, val isUpdate: Boolean = false) : All()
            data class Uri(val uri: android.net.Uri?) : All()
        }

        object Unpaid : LoadList()
        data class Success(val invoices: List<Invoice>, val openInvoiceId: Int, val isUpdate: Boolean) : LoadList()
    }

    sealed class Change : InvoicesAction() {
        data class Filter(val filter: InvoiceFilter) : Change()
        data class Update(var invoice: Invoice) : Change()
        data class UpdateUnpaidCount(val count: Int)
    }

    sealed class SendInvoice : InvoicesAction() {
        data class Start(val invoiceId: Int, val email: String?) : SendInvoice()
    }

    sealed class Pay : InvoicesAction() {
        data class Start(val invoice: Invoice, val creditCard: CreditCard, val isCoverFees: Boolean) : Pay()
        /**
         * transaction is nullable, so a payment can report success without carrying one.
         */
        data class Success(val transaction: Transaction?) : Pay()
        data class Error(val message: String?) : Pay()
    }

    data class MoveSelectedInvoiceToState(val invoice: Invoice?) : InvoicesAction()
}
