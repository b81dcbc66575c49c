/*
 * Declares suspending invoice operations: listing unpaid and paid invoices, fetching one by
 * number, paying with a card, and emailing an invoice, each returning Result.
 */
package com.rendarel.android.data

import com.rendarel.android.data.models.local.CreditCard
import com.rendarel.android.data.models.local.Invoice
import com.rendarel.android.data.models.local.Response
import com.rendarel.android.data.models.local.Transaction

interface InvoicesRepository {
    suspend fun getUnpaid(): Result<List<Invoice>>
    suspend fun getPaid(): Result<List<Invoice>>
    suspend fun getInvoice(invoiceNumber: String): Result<Invoice>
    suspend fun pay(
        invoice: Invoice,
        card: CreditCard,
        saveCard: Boolean
    ): Result<Transaction>

    /**
     * Unlike getInvoice's number string, sending identifies the invoice by integer id, and the
     * email may be omitted.
     */
    suspend fun sendInvoice(invoiceId: Int, email: String? = null): Result<Response>
}
