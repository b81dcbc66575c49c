/*
 * Adapts a credit-card list load failure into a Throwable callback that forwards the store and
 * triggering action to the middleware's shared error handling.
 */
package app.redux.middleware

import app.state.AppState
import com.rendarel.android.redux.actions.AuctionGuestAction
import app.store2.Store

class CreditCardsError(
        private val middleware: AuctionGuestMiddleware,
        private val store: Store<AppState>,
        private val data: AuctionGuestAction.CreditCards.List.Load
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        middleware.handleError(store, error, data)
    }
}
