/*
 * Tokenizes a Stripe Card through either the CCConsumer SDK or Stripe. Each SDK's callback is
 * turned into a suspend call that returns a Result carrying data or error rather than throwing.
 * Both methods have default bodies, so the companion's invoke yields a working instance.
 */
package com.rendarel.android.data.network.api_services

import com.bralavan.consumersdk.CCConsumer
import com.bralavan.consumersdk.CCConsumerTokenCallback
import com.bralavan.consumersdk.domain.CCConsumerAccount
import com.bralavan.consumersdk.domain.CCConsumerCardInfo
import com.bralavan.consumersdk.domain.CCConsumerError
import com.rendarel.android.app.BaseApp
import com.rendarel.android.data.Result
import com.stripe.android.ApiResultCallback
import com.stripe.android.model.Card
import com.stripe.android.model.Token

import app.util.AnalyticsTracker

import kotlin.coroutines.resume

import kotlinx.coroutines.suspendCancellableCoroutine

interface PaymentsApi {

    /**
     * No cancellation handler is registered, so cancelling the caller does not stop the SDK
     * request.
     */
    suspend fun saveCardToBralaVan(card: Card) = suspendCancellableCoroutine<Result<CCConsumerAccount>> { cancellableContinuation ->
        val blazeCardInfo = CCConsumerCardInfo()
            .apply {
                this.cardNumber = card.number
                this.postalCode = card.addressZip
            }

        CCConsumer.getInstance().api.generateAccountForCard(blazeCardInfo, object : CCConsumerTokenCallback {
            override fun onCCConsumerTokenResponse(account: CCConsumerAccount?) {
                // The SDK may pass a null account, which comes back as a Result with null data and
                // no error.
                cancellableContinuation.resume(Result(data = account))
            }

            override fun onCCConsumerTokenResponseError(error: CCConsumerError) {
                // Only this failure path logs an analytics event; Stripe errors are returned
                // without one.
                AnalyticsTracker.sendEvent("Create Card Connect Token", "Fail")
                cancellableContinuation.resume(Result(error = Throwable(error.responseMessage)))
            }
        })
    }

    /**
     * A new Stripe client is built on each call from the app context and the given publishable
     * key.
     */
    suspend fun saveCardToStripe(card: Card, publishableKey: String) = suspendCancellableCoroutine<Result<Token>> { cancellableContinuation ->

        com.stripe.android.Stripe(BaseApp.ctx, publishableKey).createToken(card, callback = object : ApiResultCallback<Token> {
            override fun onError(e: Exception) {
                cancellableContinuation.resume(Result(error = e))
            }

            override fun onSuccess(token: Token) {
                cancellableContinuation.resume(Result(data = token))
            }
        })
    }

    companion object {
        /**
         * Lets callers write PaymentsApi() as if calling a constructor; each call makes a new
         * anonymous instance.
         */
        operator fun invoke(): PaymentsApi = object : PaymentsApi {}
    }
}
