/*
 * Fetches, pays and sends invoices through InvoiceApi, and turns remote models into local ones
 * with toLocal. Each call awaits the API's deferred reply inside result, on the background context
 * taken once from the executors, so callers get a Result rather than the raw response. The paid
 * and unpaid lists share the query parameters built by getInvoiceQueryParams.
 */
package com.rendarel.android.data

import com.rendarel.android.data.models.local.CreditCard
import com.rendarel.android.data.models.local.Invoice
import com.rendarel.android.data.models.local.Response
import com.rendarel.android.data.models.local.Transaction
import com.rendarel.android.data.models.remote.toLocal
import com.rendarel.android.data.network.api_services.InvoiceApi

class InvoicesRepositoryImpl(
    private val api: InvoiceApi,
    executors: AppExecutors = AppExecutorsImpl()
) : InvoicesRepository {

    /**
     * Taken once at construction, so every call in this class uses the same background context.
     */
    private val bgContext = executors.bg()

    override suspend fun getInvoice(guid: String): Result<Invoice> = result(bgContext) {
        api.getInvoiceWihGuidAsync(guid).await().toLocal()
    }

    override suspend fun getPaid(): Result<List<Invoice>> = result(bgContext) {
        api.getPaidAsync(getInvoiceQueryParams()).await().map { it.toLocal() }
    }

    override suspend fun getUnpaid(): Result<List<Invoice>> = result(bgContext) {
        api.getUnpaidAsync(getInvoiceQueryParams()).await().map { it.toLocal() }
    }

    override suspend fun pay(invoice: Invoice, card: CreditCard, isCoverFees: Boolean) = result(bgContext) {
        val params = HashMap<String, Any>()
        // Missing card fields are sent as empty strings, so the payload always carries these four
        // keys.
        params["stripeId"] = card.stripeId ?: ""
        params["creditCardHandle"] = card.creditCardHandle ?: ""
        params["creditCardsGuid"] = card.creditCardsGuid ?: ""
        params["tokenizedCard"] = card.tokenizedCard ?: ""
        params["creditCardId"] = card.id
        params["receiptId"] = invoice.id
        params["auctionId"] = invoice.auctionId
        params["merchantGatewayId"] = invoice.gatewayId
        params["merchantGatewayId"] = invoice.gatewayId
        // The fee choice is sent as the string "1" or "0", not as a boolean.
        params["coverCCFees"] = if (isCoverFees) "1" else "0"

        api.payAsync(params).await()
    }

    override suspend fun sendInvoice(invoiceId: Int, email: String?): Result<Response> = result(bgContext) {

        val params = HashMap<String, String>()
        // A non-null email selects email delivery, and null selects sms with no address:
        // sendInvoice(7, null) sends only sendType=sms.
        if (email != null) {
            params["sendType"] = "email"
            params["email"] = email
        } else {
            params["sendType"] = "sms"
        }

        api.sendInvoiceAsync(invoiceId, params).await().toLocal()
    }


    private fun getInvoiceQueryParams(): MutableMap<String, String> {
        // LinkedHashMap keeps insertion order, so organizationId, when present, comes before
        // whitelabelId.
        val params = LinkedHashMap<String, String>()

        // Build-time organization and whitelabel ids; empty ones are left out
        val organizationID = ""
        val whitelabelID = "6"
        if (organizationID.isNotEmpty()) {
            params["organizationId"] = organizationID
        }

        if (whitelabelID.isNotEmpty()) {
            params["whitelabelId"] = whitelabelID
        }

        return params
    }
}
