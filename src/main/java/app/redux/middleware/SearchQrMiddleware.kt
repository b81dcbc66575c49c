/*
 * Routes a scanned QR text either to the guest-list flow or to the lot search. The text counts as
 * a lot code only when it contains the current auction's key. In that case the route code is taken
 * from the last path segment of the link and matched against the keys of the loaded lots. Each
 * scan ends in at most one dispatch, and in none when no auction is loaded.
 */
package app.redux.middleware

import android.net.Uri
import app.state.AppState
import com.rendarel.android.data.AppExecutors
import com.rendarel.android.data.AppExecutorsImpl
import com.rendarel.android.redux.actions.AuctionGuestListAction
import com.rendarel.android.redux.actions.SearchAction
import redux.core.TypedMiddleware

class SearchQrMiddleware(
    executors: AppExecutors = AppExecutorsImpl()
) : BaseMiddleware<AppState>(executors) {

    private fun parseScannedRoute(scannedText: String): String? {
        return scannedText.let {
            extractRouteCode(it)
        }
    }

    private val middleware =
        TypedMiddleware<AppState, SearchAction.ScannedQr>(false, SearchAction.ScannedQr::class) { store, action, _ ->
        val res = action.text
        // With no current auction there is nothing to compare against, so the scan is dropped
        // without any dispatch.
        val auctionKey = store.state.mainState.auction?.key ?: return@TypedMiddleware
        if (!isQrForAuction(res, auctionKey)) {
            // not a lot's code: a guest's ticket code (its guid) is looked up in the guest list
            store.dispatch(AuctionGuestListAction.Qr.Scanned(res))
            return@TypedMiddleware
        }
        val routeCode = parseScannedRoute(res) ?: run {
            store.dispatch(SearchAction.LotQrNotRecognized)
            return@TypedMiddleware
        }
        // Matching ignores case, so route code abc1 finds a lot keyed ABC1. The matched lot entry
        // itself is dispatched, not only its key.
        val key =
            store.state.mainState.lots.values.firstOrNull { routeCode.equals(it.key, true) } ?: run {
                store.dispatch(SearchAction.LotQrNotRecognized)
                return@TypedMiddleware
            }
        store.dispatch(SearchAction.LotQrRecognized(key))
    }

    override val handlers: List<TypedMiddleware<AppState, SearchAction.ScannedQr>>
        get() = listOf(middleware)


    /**
     * A null text never matches.
     */
    private fun isQrForAuction(scannedRE: String?, auctionKey: String) = scannedRE.containsText(auctionKey)

    private fun String?.containsText(contains: String): Boolean {
        return this != null && this.contains(contains)
    }

    /**
     * Retrieves the lot key from the scanned QR deep link if possible
     */
    fun extractRouteCode(scannedText: String): String? {
        val uri = Uri.parse(scannedText)
        // A link with no path segments gives null, which the caller reports as an unrecognized
        // lot.
        val segments = uri.lastPathSegment ?: return null
        var resultCode = segments
        if (segments.contains("&routeEnv=")) {
            resultCode = segments.replace("&routeEnv=", "")
        }
        when {
            // Only the first matching environment tag is stripped, wherever it appears: segment
            // X12&routeEnv=qa becomes X12qa and then X12.
            resultCode.contains("qa") -> {
                resultCode = resultCode.replace("qa", "")
            }
            resultCode.contains("dev1") -> {
                resultCode = resultCode.replace("dev1", "")
            }
            resultCode.contains("dev2") -> {
                resultCode = resultCode.replace("dev2", "")
            }
            resultCode.contains("prod") -> {
                resultCode = resultCode.replace("prod", "")
            }
        }
        return resultCode
    }

}
