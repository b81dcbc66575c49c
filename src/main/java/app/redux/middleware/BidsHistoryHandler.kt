/*
 * Handles a bids-history load for one lot: the action is passed down the chain first, then the
 * history is fetched in a coroutine on the middleware's scope. The result comes back as a success
 * or error action tagged with the same lot id, so invoke returns before the fetch finishes.
 */
package app.redux.middleware

import app.state.AppState
import app.store2.Store
import com.rendarel.android.redux.actions.LotAction
import kotlinx.coroutines.launch

class BidsHistoryHandler(
        private val middleware: LotMiddleware) : (Store<AppState>, LotAction.Load.BidsHistory, (Any) -> Unit) -> Unit {

    override fun invoke(store: Store<AppState>, action: LotAction.Load.BidsHistory, next: (Any) -> Unit) {
        // Forwarding first lets the rest of the chain see the load request before any async result
        // is dispatched.
        next(action)

        middleware.launch {
            middleware.lotBidsHistory(action.lotId).withResult({
                store.dispatch(LotAction.Load.Success(action.lotId, it))
            }, {
                store.dispatch(LotAction.Load.Error(action.lotId, it))
            })
        }
    }
}
