/*
 * Opens a session from a notification. The action is passed on at once, then a coroutine loads the
 * auction and the user through the middleware. If both arrive, it loads the user's bids for that
 * auction from the repository. With all three it starts the session, ends the intro and navigates
 * to an unlocked dashboard. Otherwise it may offer a retry and stops.
 */
package app.redux.middleware

import app.store2.Store
import app.common.util.CommonUtils
import app.state.AppState
import com.rendarel.android.data.UserRepository
import com.rendarel.android.redux.actions.DialogAction
import com.rendarel.android.redux.actions.IntroAction
import com.rendarel.android.redux.actions.MainAction
import com.rendarel.android.redux.actions.MenuLock
import com.rendarel.android.redux.actions.NavigationAction
import com.rendarel.android.redux.actions.hideProgressAction
import com.rendarel.android.redux.actions.showProgressAction
import kotlinx.coroutines.launch

/**
 * Handler for [IntroAction.LoadFromNotification]: loads the auction, the user and the user's bids, then starts the session.
 *
 * @param middleware Parent [AuctionsMiddleware]
 * @param repository [UserRepository] used to load the user's bids for the auction
 */
internal class LoadFromNotificationHandler(private val middleware: AuctionsMiddleware,
                                           private val repository: UserRepository) :
        (Store<AppState>, IntroAction.LoadFromNotification, (Any) -> Unit) -> Unit {

    override fun invoke(store: Store<AppState>, notification: IntroAction.LoadFromNotification, callback: (Any) -> Unit) {
        callback(notification)
        middleware.launch {
            store.dispatch(showProgressAction)
            val auctionId = notification.auctionId
            // The auction and the user are fetched one after the other, and both results are kept
            // so that both error fields can be checked below.
            val auctionResult = middleware.getAuction(auctionId)
            val auction = auctionResult.data
            val userResult = middleware.getUser()
            val user = userResult.data
            if (auction == null || user == null) {
                val auctionError = auctionResult.error
                val userError = userResult.error
                // A retry needs at least one error and no error that isUnauthorized accepts. For
                // example, a failed auction with an unauthorized user error shows no dialog, and
                // so do two null errors.
                if ((auctionError != null || userError != null) &&
                        (auctionError == null || !CommonUtils.isUnauthorized(auctionError)) &&
                        (userError == null || !CommonUtils.isUnauthorized(userError))) {
                    store.dispatch(DialogAction.PromptRetry(notification))
                }
                // Progress is hidden here because the early return skips the final
                // hideProgressAction.
                store.dispatch(hideProgressAction)
                return@launch
            }
            // Bids are requested with the id of the loaded auction, not notification.auctionId.
            val bids = repository.getUserBids(auction.id)
            val loadedBids = bids.data
            if (loadedBids != null) {
                // The session is started before the intro ends and the dashboard is opened with
                // its menu unlocked.
                store.dispatch(MainAction.StartSession(auction, loadedBids, user))
                store.dispatch(IntroAction.End(true, false))
                store.dispatch(
                        NavigationAction.Dashboard().apply {
                            lockMenu = MenuLock.UNLOCK
                        }
                )
            } else {
                val bidsError = bids.error
                // Same rule as above: missing bids with no error, or with an unauthorized error,
                // end without a dialog.
                if (bidsError != null && !CommonUtils.isUnauthorized(bidsError)) {
                    store.dispatch(DialogAction.PromptRetry(notification))
                }
            }
            store.dispatch(hideProgressAction)
        }
    }

}
