/*
 * Reports whether the user is on site at the auction in the store's main state. It never forwards
 * the action. With no auction, the coroutine ends before showing progress. Otherwise it posts the
 * action's flag for that auction, marks the auction's prefs key as on site on success and sends
 * failures to handleError with the action.
 */
package app.redux.middleware

import app.store2.Store
import app.state.AppState
import app.util.AppUtils
import app.util.SessionPrefs
import com.rendarel.android.redux.actions.MainAction
import com.rendarel.android.redux.actions.hideProgressAction
import com.rendarel.android.redux.actions.showProgressAction
import kotlinx.coroutines.launch

/**
 * Handler that posts whether the user is on site at the current auction.
 * The action is not passed on to the callback.
 */
internal class PostOnSiteHandler(private val middleware: AuctionsMiddleware) :
        (Store<AppState>, MainAction.PostOnSite, (Any) -> Unit) -> Unit {

    override fun invoke(store: Store<AppState>, site: MainAction.PostOnSite, callback: (Any) -> Unit) {
        middleware.launch {
            // The auction is read inside the coroutine, so this is the state when the coroutine
            // runs.
            val auction = store.state.mainState.auction
            if (auction == null)
                return@launch
            store.dispatch(showProgressAction)
            // The key comes from the same auction whose id is posted below.
            val prefKey = AppUtils.buildPrefsKey(auction)
            val result = middleware.postOnSite(beOnSite = site.beOnSite, auctionId = auction.id)
            result.withResult(
                    onResult = {
                        SessionPrefs.setOnsite(prefKey, true)
                    },
                    onError = {
                        middleware.handleError(store, it, site)
                    }
            )
            store.dispatch(hideProgressAction)
        }
    }

}
