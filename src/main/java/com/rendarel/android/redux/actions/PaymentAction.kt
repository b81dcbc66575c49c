/*
 * Payment events as sealed groups, each following one operation from Start to its outcome.
 * ClearSaveCardState is a separate action that carries no data.
 */
package com.rendarel.android.redux.actions

import com.rendarel.android.data.models.local.CreditCard
import com.stripe.android.model.Card

sealed class PaymentAction {
    sealed class InitializeStripeApiKey : PaymentAction() {
        object Start : InitializeStripeApiKey()
        /**
         * key is nullable, so a Success may hold no key.
         */
        data class Success(val key: String?) : InitializeStripeApiKey()
    }

    sealed class SaveCard : PaymentAction() {
        /**
         * paddleNumber defaults to 0 when omitted. Each result repeats taskId, which lets it be
         * matched to the Start that began it.
         */
        class Start(val taskId: String, val card: Card?, val paddleNumber: Int = 0) : SaveCard()
        class Success(val taskId: String, val creditCard: CreditCard, val paddleNumber: Int) : SaveCard()
        class Failed(val taskId: String, val errorMessage: String) : SaveCard()
    }

    object ClearSaveCardState : PaymentAction()
}
