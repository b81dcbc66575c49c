/*
 * Fetches the credit cards of one paddle in the current auction and passes the outcome to
 * CreditCardsSuccess or CreditCardsError, both built around the store.
 */
package app.redux.middleware

import app.state.AppState
import app.store2.Store
import com.rendarel.android.redux.actions.AuctionGuestAction
import kotlinx.coroutines.launch

class LoadCreditCardsHandler(private val middleware: AuctionGuestMiddleware) :
    (Store<AppState>, AuctionGuestAction.CreditCards.List.Load, (Any) -> Unit) -> Unit {
    override operator fun invoke(store: Store<AppState>, action: AuctionGuestAction.CreditCards.List.Load, next: (Any) -> Unit) {
        middleware.launch {
            // With no auction in the main state, nothing is fetched.
            val auction = store.state.mainState.auction ?: return@launch
            middleware.getPaddleBids(auction.id, action.paddleNumber).withResult(CreditCardsSuccess(store), CreditCardsError(middleware, store, action))
        }
    }
}
