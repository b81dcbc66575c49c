/*
 * Retrofit declarations for receipts and paying them. The paid and unpaid lists take free-form
 * query maps, and a single receipt is fetched by guid. A receipt can be sent by id, and a payment
 * posts a map body that is parsed back as a Transaction. The companion holds string keys and
 * values for building those maps.
 */
package com.rendarel.android.data.network.api_services

import com.rendarel.android.data.models.local.Transaction
import com.rendarel.android.data.models.remote.RemoteInvoice
import com.rendarel.android.data.models.remote.RemoteResponse

import kotlinx.coroutines.Deferred

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface InvoiceApi {

    /**
     * Each QueryMap entry becomes one query parameter, so an empty map requests the bare path.
     */
    @GET("receipt/paid")
    fun getPaidAsync(@QueryMap query: Map<String, String>): Deferred<List<RemoteInvoice>>

    @GET("receipt/unpaid")
    fun getUnpaidAsync(@QueryMap query: Map<String, String>): Deferred<List<RemoteInvoice>>

    @GET("receipt/index")
    fun getInvoiceWihGuidAsync(@Query("receiptGuid") receiptGuid: String): Deferred<RemoteInvoice>

    /**
     * HTTP with method POST and hasBody set builds the same request as a POST annotation; the map
     * is serialized by the converter.
     */
    @HTTP(method = "POST", path = "receipt/send/{invoiceId}", hasBody = true)
    fun sendInvoiceAsync(
        @Path("invoiceId") invoiceId: Int,
        @Body body: Map<String, String>
    ): Deferred<RemoteResponse>

    @HTTP(method = "POST", path = "transaction/create", hasBody = true)
    fun payAsync(@Body body: Map<String, @JvmSuppressWildcards Any>): Deferred<Transaction>

    companion object {
        const val INVOICE_SEND_TYPE = "sendType"
        const val EMAIL_SEND_TYPE = "email"
        const val SMS_SEND_TYPE = "sms"

        //params for pay API
        const val AUCTION_ID = "auctionId"
        const val TOKENIZED_CARD = "tokenizedCard"
        const val COVER_FEES = "coverCCFees"
        const val CC_HANDLE = "creditCardHandle"
        const val CC_ID = "creditCardId"
        const val CC_GUID = "creditCardsGuid"
        const val STRIPE_ID = "stripeId"
        const val GATEWAY_ID = "merchantGatewayId"
        const val RECEIPT_ID = "receiptId"
    }
}
