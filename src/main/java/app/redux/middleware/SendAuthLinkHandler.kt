/*
 * Sends an auto-login link for a guest and shows progress while the request runs.
 */
package app.redux.middleware

import app.state.AppState
import app.store2.Store
import com.rendarel.android.redux.actions.AuctionGuestAction
import com.rendarel.android.redux.actions.hideProgressAction
import com.rendarel.android.redux.actions.showProgressAction
import kotlinx.coroutines.launch

class SendAuthLinkHandler(private val middleware: AuctionGuestMiddleware) :
    (Store<AppState>, AuctionGuestAction.SendAuthLink, (Any) -> Unit) -> Unit {
    override operator fun invoke(store: Store<AppState>, action: AuctionGuestAction.SendAuthLink, next: (Any) -> Unit) {
        // The action is not passed to next.
        middleware.launch {
            store.dispatch(showProgressAction)
            // A null guid is sent as an empty string. Success does nothing, and failures go to
            // handleError.
            middleware.sendAutoLoginLink(action.guest.guid.orEmpty()).withResult({ }, {
                middleware.handleError(store, it, action)
            })
            store.dispatch(hideProgressAction)
        }
    }
}
