/*
 * Handles the guest data update action by launching an UpdateGuestJob with this handler, the store
 * and the action.
 */
package app.redux.middleware

import app.state.AppState
import app.store2.Store
import com.rendarel.android.redux.actions.AuctionGuestAction
import kotlinx.coroutines.launch

class UpdateDataHandler(val middleware: AuctionGuestMiddleware) :
        (Store<AppState>, AuctionGuestAction.Update.Data, (Any) -> Unit) -> Unit {
    /**
     * Returns as soon as the job is launched, without waiting for it, and never calls next.
     */
    override fun invoke(store: Store<AppState>, action: AuctionGuestAction.Update.Data,
            next: (Any) -> Unit) {
        // Starts the guest update in the middleware's coroutine scope
        middleware.launch(block = UpdateGuestJob(this, store, action))
    }
}
