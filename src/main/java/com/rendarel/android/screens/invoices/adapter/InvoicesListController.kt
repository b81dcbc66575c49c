/*
 * Turns a list of invoice list items into Epoxy row models, one for each item, and chooses a paid,
 * unpaid or empty-state row by the item's runtime type. Paid and unpaid rows both get the click
 * callback held in onItemClickListener and a currency formatter built from that invoice's currency
 * code. The list is the controller's data, and each build reads it in order.
 */
package com.rendarel.android.screens.invoices.adapter

import app.invoice.list.UnpaidInvoiceModel_
import app.invoice.list.EmptyInvoiceList
import app.invoice.list.EmptyInvoiceModel_
import app.invoice.list.InvoiceListItem
import app.invoice.list.PaidInvoiceModel_
import app.invoice.list.PaidItem
import app.invoice.list.UnpaidItem
import app.common.util.CommonUtils
import com.rendarel.android.data.models.local.Invoice
import com.rendarel.android.helpers.AsyncEpoxyController

class InvoicesListController : AsyncEpoxyController<List<InvoiceListItem>>() {
    /**
     * This is read only while models are built, so a new value reaches the rows on the next build,
     * not on rows already shown.
     */
    var onItemClickListener: ((invoice: Invoice) -> Unit)? = null

    init {
        setDebugLoggingEnabled(true)
    }

    /**
     * The exception is rethrown after the base handling, so errors Epoxy would otherwise only
     * report make the build fail visibly.
     */
    override fun onExceptionSwallowed(exception: RuntimeException) {
        super.onExceptionSwallowed(exception)
        throw exception
    }

    override fun buildModels(data: List<InvoiceListItem>) {
        data.forEach { item ->
            when (item) {
                is PaidItem -> {
                    // Paid and unpaid rows for the same invoice id differ only in the second
                    // number given to setNumbers: 1 here and 2 for unpaid rows.
                    PaidInvoiceModel_()
                            .setNumbers(item.invoice.id, 1)
                            .setInvoice(item.invoice)
                            .setInvoiceClickHandler(onItemClickListener)
                            .setCurrencyFormatter(CommonUtils.createCurrencyFormat(item.invoice.currencyCode, 2))
                            .addTo(this)
                }
                is UnpaidItem -> {
                    UnpaidInvoiceModel_()
                            .setNumbers(item.invoice.id, 2)
                            .setInvoice(item.invoice)
                            .setInvoiceClickHandler(onItemClickListener)
                            .setCurrencyFormatter(CommonUtils.createCurrencyFormat(item.invoice.currencyCode, 2))
                            .addTo(this)
                }
                is EmptyInvoiceList -> {
                    // Every empty-state row gets the same fixed id, so a list is expected to hold
                    // at most one EmptyInvoiceList item.
                    EmptyInvoiceModel_()
                            .setId("empty")
                            .setMessage(item.message)
                            .setMessage(item.message)
                            .addTo(this)
                }
            }
        }
    }
}
