/*
 * Removes a stored card, then reloads the guest's card list and reports the removal, all between
 * showing and hiding progress.
 */
package app.redux.middleware

import app.state.AppState
import app.store2.Store
import com.rendarel.android.redux.actions.AuctionGuestAction
import com.rendarel.android.redux.actions.hideProgressAction
import com.rendarel.android.redux.actions.showProgressAction
import kotlinx.coroutines.launch

class RemoveCardHandler(private val middleware: AuctionGuestMiddleware) :
    (Store<AppState>, AuctionGuestAction.Card.Remove.Data, (Any) -> Unit) -> Unit {
    override operator fun invoke(store: Store<AppState>, action: AuctionGuestAction.Card.Remove.Data, next: (Any) -> Unit) {
        // The action is forwarded before the coroutine starts, so later links see it at once.
        next(action)
        middleware.launch {
            store.dispatch(showProgressAction)
            middleware.removeCC(action.card).withResult(
                {
                    // The reload is keyed by the guest's paddle id and is dispatched before
                    // Remove.Success.
                    store.dispatch(AuctionGuestAction.CreditCards.List.Load(action.guest.paddleId))
                    store.dispatch(AuctionGuestAction.Card.Remove.Success(it))
                },
                { middleware.handleError(store, it, action) }
            )
            store.dispatch(hideProgressAction)
        }
    }
}
