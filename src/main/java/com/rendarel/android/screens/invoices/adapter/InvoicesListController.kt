package com.rendarel.android.screens.invoices.adapter

import app.auction.core.screens.invoice.list.ClosedInvoiceModel_
import app.invoice.list.EmptyInvoiceList
import app.auction.core.screens.invoice.list.InvoiceHeaderModel_
import app.invoice.list.InvoiceListItem
import app.auction.core.screens.invoice.list.OpenInvoiceModel_
import app.invoice.list.PaidItem
import app.invoice.list.UnpaidItem
import app.common.util.CommonUtils
import com.rendarel.android.data.models.local.Invoice
import com.rendarel.android.helpers.AsyncEpoxyController

class InvoicesListController : AsyncEpoxyController<List<InvoiceListItem>>() {
    var onItemClickListener: ((invoice: Invoice) -> Unit)? = null

    init {
        setDebugLoggingEnabled(true)
    }

    override fun onExceptionSwallowed(exception: RuntimeException) {
        super.onExceptionSwallowed(exception)
        throw exception
    }

    override fun buildModels(data: List<InvoiceListItem>) {
        data.forEach { item ->
            when (item) {
                is PaidItem -> {
                    OpenInvoiceModel_()
                            .id(item.invoice.id, 1)
                            .invoice(item.invoice)
                            .onItemClick(onItemClickListener)
                            .currency(CommonUtils.createCurrencyFormat(item.invoice.currencyCode, 2))
                            .addTo(this)
                }
                is UnpaidItem -> {
                    ClosedInvoiceModel_()
                            .id(item.invoice.id, 2)
                            .invoice(item.invoice)
                            .onItemClick(onItemClickListener)
                            .currency(CommonUtils.createCurrencyFormat(item.invoice.currencyCode, 2))
                            .addTo(this)
                }
                is EmptyInvoiceList -> {
                    InvoiceHeaderModel_()
                            .title(item.message)
                            .subtitle(item.message)
                            .addTo(this)
                }
            }
        }
    }
}
