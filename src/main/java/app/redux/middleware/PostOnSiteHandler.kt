package app.redux.middleware

import app.redux.AppState
import app.util.CryptoKeys as AppUtils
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
        (v.a.b.a<AppState>, MainAction.PostOnSite, (Any?) -> Unit) -> Unit {

    override fun invoke(store: v.a.b.a<AppState>, site: MainAction.PostOnSite, callback: (Any?) -> Unit) {
        middleware.launch {
            val auction = store.m().mainState.currentAuction
            if (auction == null)
                return@launch
            store.k(showProgressAction)
            val prefKey = AppUtils.buildPrefsKey(auction)
            val result = middleware.postOnSite(beOnSite = site.beOnSite, auctionId = auction.id)
            result.withResult(
                    success = {
                        SessionPrefs.setAuctionPosted(prefKey, true)
                    },
                    error = {
                        middleware.handleError(store, it, site)
                    }
            )
            store.k(hideProgressAction)
        }
    }

}
