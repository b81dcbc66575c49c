/*
 * Handles two payment actions, passing each on before working in a coroutine. The key request
 * stores a fetched Stripe key in SessionPrefs and dispatches Success, or hands the error to
 * handleError with the Start action. Saving a card shows progress, adds the card through
 * CCRepository with the auction, gateway and Stripe key taken from state or prefs, dispatches
 * Success or Failed tagged with the action's taskId, then hides progress.
 */
package app.redux.middleware

import app.state.AppState
import app.util.SessionPrefs
import com.rendarel.android.data.AppExecutorsImpl
import com.rendarel.android.data.CCRepository
import com.rendarel.android.data.InvoicesRepository
import com.rendarel.android.data.UserRepository
import com.rendarel.android.redux.actions.PaymentAction
import com.rendarel.android.redux.actions.hideProgressAction
import com.rendarel.android.redux.actions.showProgressAction
import kotlinx.coroutines.launch
import redux.core.TypedMiddleware

/**
 * Stripe payment setup: fetches the publishable key and saves a new card for the current auction.
 */
class PaymentMiddleware(
    private val invoicesRepository: InvoicesRepository,
    private val ccRepository: CCRepository,
    private val userRepository: UserRepository
) : BaseMiddleware<AppState>(AppExecutorsImpl()) {

    private val initializeStripeApiKeyAction =
        TypedMiddleware<AppState, PaymentAction.InitializeStripeApiKey.Start>(false, PaymentAction.InitializeStripeApiKey.Start::class) { store, action, next ->
            next(action)
            launch {
                val result = ccRepository.getStripeApiKey()
                val key = result.data
                if (key != null) {
                    SessionPrefs.setStripeApiKey(key)
                    store.dispatch(PaymentAction.InitializeStripeApiKey.Success(key))
                } else {
                    // A result with neither data nor error is reported as Throwable("Unknown").
                    handleError(store, result.error ?: Throwable("Unknown"), action)
                }
            }
        }

    private val saveCardAction =
        TypedMiddleware<AppState, PaymentAction.SaveCard.Start>(false, PaymentAction.SaveCard.Start::class) { store, action, next ->
            next(action)
            val card = action.card
            // A null card fails at once, before progress is shown or any request is made.
            if (card == null) {
                store.dispatch(PaymentAction.SaveCard.Failed(action.taskId, "No card"))
                return@TypedMiddleware
            }
            launch {
                store.dispatch(showProgressAction)
                val auction = store.state.mainState.auction
                // The key in state wins; the one saved in prefs is the fallback, then an empty
                // string.
                val stripeApiKey = store.state.mainState.stripeApiKey ?: SessionPrefs.getStripeApiKey() ?: ""
                // Fallbacks: auction id 0 without an auction; gateway from the auction, then the
                // user, then 1. With no auction and a user whose gatewayId is 3, this calls
                // addCC(0, 3, ...).
                val result = ccRepository.addCC(auction?.id ?: 0, auction?.gatewayId ?: store.state.mainState.user?.gatewayId ?: 1, card, stripeApiKey, action.paddleNumber)
                val creditCard = result.data
                if (creditCard != null) {
                    // Only a save with paddle number 0 sets the saved has-card flag.
                    if (action.paddleNumber == 0) SessionPrefs.setHasCreditCard(true)
                    store.dispatch(PaymentAction.SaveCard.Success(action.taskId, creditCard, action.paddleNumber))
                } else {
                    store.dispatch(PaymentAction.SaveCard.Failed(action.taskId, result.error?.message ?: "Unknown error"))
                }
                // Progress is hidden after either outcome.
                store.dispatch(hideProgressAction)
            }
        }

    override val handlers get() = listOf(initializeStripeApiKeyAction, saveCardAction)
}
