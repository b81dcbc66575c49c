/*
 * Implements the ticket repository on top of TicketApi, running each call's body inside
 * result(bgContext) on the executors' bg context. Each method shapes a request (a JSON body or a
 * string parameter map), awaits the deferred API response, and turns it into a local model. Some
 * methods map remote objects with toLocal(); others parse a raw JSON string themselves. Error
 * cases inside a body are raised as RuntimeException.
 */
package com.rendarel.android.data

import app.common.util.ResourceUtils
import com.google.gson.Gson
import com.rendarel.android.data.models.local.CoverFeesTicket
import com.rendarel.android.data.models.local.CreditCard
import com.rendarel.android.data.models.local.CustomFormData
import com.rendarel.android.data.models.local.Discount
import com.rendarel.android.data.models.local.Guest
import com.rendarel.android.data.models.local.Ticket
import com.rendarel.android.data.models.remote.RemoteCoverFeesTicket
import com.rendarel.android.data.models.remote.SendInviteResponse
import com.rendarel.android.data.models.remote.toLocal
import com.rendarel.android.data.network.api_services.TicketApi
import com.rendarel.android.geneticssale.R
import org.json.JSONObject

/**
 * Class delegation via "by api" routes unqualified calls such as getTicketFormAsync or
 * buyTicketAsync straight to the injected api instance.
 */
class TicketRepositoryImpl(
    api: TicketApi,
    executors: AppExecutors
) : TicketRepository, TicketApi by api {

    private val bgContext = executors.bg()

    override suspend fun getTicketForm(guestGuid: String): Result<List<CustomFormData>> = result(bgContext) {
        toLocal(getTicketFormAsync(guestGuid).await())
    }

    override suspend fun sendGuestInvite(guid: String): Result<SendInviteResponse> = result(bgContext) {
        sendInviteAsync(guid).await()
    }

    override suspend fun submitTicketForm(
        guestGuid: String, forms: List<CustomFormData>
    ): Result<Boolean> = result(bgContext) {
        val body = Gson().toJson(forms)
        // The result is false when the response has no "success" key or its value isn't true;
        // otherwise it is true.
        JSONObject(submitTicketFormAsync(guestGuid, body).await()).let {
            it.has("success") && it.optBoolean("success")
        }
    }

    override suspend fun updateTicketGuestInfo(guest: Guest): Result<Guest> = result(bgContext) {
        updateGuestInfoAsync(guest.toRemote()).await().toLocal()
    }

    override suspend fun applyDiscount(
        ticketId: Int, discount: String, itemsCount: Int
    ): Result<Discount> = result(bgContext) {
        val params = mapOf(
            "discountCode" to discount,
            "ticketIds" to ticketId.toString(),
            "quantity" to itemsCount.toString()
        )
        // A false success flag and an empty or null apply list both raise the same no-discount
        // error; when several discounts come back, only the first is converted.
        getDiscountAsync(params).await().let {
            if (!it.success) throw RuntimeException(ResourceUtils.getString(R.string.no_discount_found))
            it.apply?.firstOrNull()?.toLocal() ?: throw RuntimeException(ResourceUtils.getString(
                R.string.no_discount_found
            ))
        }
    }

    override suspend fun purchaseTicket(
        ticketId: Int,
        auctionId: Int,
        count: Int,
        discountId: Int,
        gatewayId: Int,
        coverFees: Boolean,
        card: CreditCard?
    ): Result<Ticket> = result(bgContext) {
        // With a null card, all four card fields are sent as empty strings, so the keys are always
        // present in the request.
        val creditCardHandle = card?.creditCardHandle ?: ""
        val stripeId = card?.stripeId ?: ""
        val tokenizedCard = card?.tokenizedCard ?: ""
        val creditCardsGuid = card?.creditCardsGuid ?: ""
        val params = mutableMapOf(
            "itemId" to ticketId.toString(),
            "quantity" to count.toString(),
            "creditCardHandle" to creditCardHandle,
            "stripeId" to stripeId,
            "tokenizedCard" to tokenizedCard,
            "merchantGatewayId" to gatewayId.toString(),
            "creditCardsGuid" to creditCardsGuid,
            "auctionId" to auctionId.toString(),
            "isApplePayCard" to (false).toString(),
            "coverCCFees" to (if (coverFees) "1" else "0")
        )

        // A discountId of 0 means no discount, so the key is left out entirely; for example,
        // discountId 12 adds "discountId" to "12".
        if (discountId != 0) {
            params["discountId"] = discountId.toString()
        }

        buyTicketAsync(params).await().toLocal()
    }

    override suspend fun getCoverFeesAmount(
        itemId: Int,
        quantity: Int
    ): Result<CoverFeesTicket> = result(bgContext) {
        JSONObject(
            getTicketCoverFeesAmountAsync(itemId, quantity).await()
        ).let {
            // success is read as a number, so 1 passes, while 0 or a missing key throws.
            if (it.optInt("success", 0) > 0) {
                // Any fee field missing from the result object becomes NaN through optDouble.
                it.optJSONObject("result").let { res ->
                     RemoteCoverFeesTicket(
                        res.optDouble("cardAmountCoverCCFees"),
                        res.optDouble("cardAmountCoverCCFeesAmex"),
                        res.optDouble("amountWithOutCoverCCFee")
                    ).toLocal()
                }
            } else throw RuntimeException("Can't fetch fees")
        }
    }
}
