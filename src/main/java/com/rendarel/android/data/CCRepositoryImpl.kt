/*
 * Adds, lists and removes the user's saved credit cards and fetches the Stripe API key, running
 * each operation inside result on the background context from executors. The class delegates CCApi
 * and PaymentsApi, so calls such as saveCardToBralaVan, saveCardToStripe and addRendarelCCAsync go
 * to the injected services. To add a card, it first saves the card with one processor and gathers
 * the fields into a string map. It then posts that map to the server and converts the reply into a
 * local CreditCard.
 */
package com.rendarel.android.data

import app.common.util.ResourceUtils
import app.util.AesCipher
import app.util.BralaVanEndpoints
import com.rendarel.android.data.models.local.CreditCard
import com.rendarel.android.data.network.api_services.CCApi
import com.rendarel.android.data.network.api_services.PaymentsApi
import com.rendarel.android.geneticssale.R
import com.stripe.android.model.Card
import org.json.JSONObject

class CCRepositoryImpl(
        api: CCApi,
        paymentsApi: PaymentsApi,
        executors: AppExecutors = AppExecutorsImpl()
) : CCRepository, CCApi by api, PaymentsApi by paymentsApi {

    companion object {
        private const val CREDIT_CARD_HANDLE = "creditCardHandle"
        private const val NAME_ON_CARD = "nameOnCard"
        private const val MERCHANT_GATEWAY_ID = "merchantGatewayId"
        private const val LAST4 = "lastFour"
        private const val EXP_MONTH = "expMonth"
        private const val EXP_YEAR = "expYear"
        private const val AUCTION_ID = "auctionId"
        private const val PADDLE_NUMBER = "paddleNumber"
        private const val STRIPE_ID = "stripeId"
        private const val TOKENIZED_CARD = "tokenizedCard"
        private const val BILLING_ZIP = "billingZip"
        private const val CVC = "cvc"
        private const val CARD_NUMBER = "cardNum"
        private const val CARD_TYPE = "cardType"
        private const val IS_ACTIVE_CARD = "isActiveCard"
    }

    private val bgContext = executors.bg()

    override suspend fun addCC(auctionId: Int,
                               gateWayId: Int,
                               card: Card,
                               stripeApiKey: String,
                               paddleNumber: Int): Result<CreditCard> = result(bgContext) {

        // Starts from the Stripe Card's own fields, with null strings sent as "". Either branch
        // below may overwrite the handle with a processor id.
        val cc = mutableMapOf(
                CREDIT_CARD_HANDLE to (card.id ?: ""),
                NAME_ON_CARD to (card.name ?: ""),
                MERCHANT_GATEWAY_ID to gateWayId.toString(),
                LAST4 to (card.last4 ?: ""),
                EXP_MONTH to card.expMonth.toString(),
                EXP_YEAR to card.expYear.toString()
        )

        when {
            // Gateway ids from 2 upward are saved through BralaVan, lower ones through Stripe
            gateWayId >= 2 -> {
                // A null result or a missing token stops the add with the same localized failure
                // message, so the server call is never reached.
                val ccApi = saveCardToBralaVan(card).data
                        ?: throw RuntimeException(ResourceUtils.getString(R.string.add_card_connect_cc_failure_message))

                // The BralaVan account id replaces card.id as the handle, and the returned token
                // is sent under tokenizedCard.
                cc[CREDIT_CARD_HANDLE] = ccApi.accountId ?: ""
                cc[TOKENIZED_CARD] = ccApi.token ?: throw RuntimeException(ResourceUtils.getString(R.string.add_card_connect_cc_failure_message))
                cc[CARD_TYPE] = ccApi.accountType.toString()
                cc[BILLING_ZIP] = ccApi.postalCode ?: ""
            }
            else -> {
                saveCardToStripe(card, stripeApiKey).let { result ->
                    if (result.data != null) {
                        // The Stripe object's id is kept separately from the nested card id, which
                        // becomes the handle.
                        cc[STRIPE_ID] = result.data.id
                        cc[CREDIT_CARD_HANDLE] = result.data.card?.id ?: ""
                        cc[CARD_TYPE] = result.data.card?.brand ?: ""
                    } else {
                        throw RuntimeException("${ResourceUtils.getString(R.string.cc_add_error)} ${result.error?.message}")
                    }
                }
            }
        }

        // Zero means no auction, so the key is left out of the request. For example, auctionId 0
        // sends no auctionId field.
        if (auctionId != 0) {
            cc[AUCTION_ID] = auctionId.toString()
        }

        if (paddleNumber != 0) {
            cc[PADDLE_NUMBER] = paddleNumber.toString()
        }

        // The request waits for the server's reply, which is converted to the local model returned
        // in the Result.
        addRendarelCCAsync(cc).await().toLocal()
    }

    // The server returns the key encrypted; the first entry is decrypted here
    override suspend fun getStripeApiKey(): Result<String> = result(bgContext) {
        AesCipher(
                "KEY_PASSWORD_PLACEHOLDER",
                BralaVanEndpoints.keySize,
                "SALT_PLACEHOLDER"
        ).decryptBase64(
                getStripeApiKeyAsync().first()
        )
    }

    override suspend fun getUserCreditCards(): Result<List<CreditCard>> = result(bgContext) {
        // Each server card is converted to the local model, keeping the server's order.
        getUserCreditCardsAsync().await().map { it.toLocal() }
    }

    override suspend fun removeCC(card: CreditCard): Result<CreditCard> = result(bgContext) {

        deleteRendarelCCAsync(card.id).await().let { message ->
            if (JSONObject(message).optInt("success") != 1) {
                throw RuntimeException(JSONObject(message).optJSONObject("data")?.optString("message"))
            }
        }

        // Returns the card that was passed in, not a copy from the server.
        card
    }
}
