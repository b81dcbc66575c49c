package app.redux.middleware

import app.store2.Store
import app.state.AppState
import com.rendarel.android.redux.actions.AuctionsAction
import com.rendarel.android.redux.actions.UnAssignUseAction
import kotlinx.coroutines.launch

/**
 * Handler that removes the bidder from an auction.
 *
 * @param middleware Parent [AuctionsMiddleware]
 */
internal class UnassignBidderHandler(private val middleware: AuctionsMiddleware) :
        (Store<AppState>, UnAssignUseAction.Start, (Any) -> Unit) -> Unit {

    /**
     * Attempts to remove the bidder from the auction of the given action.
     *
     * @param store Store of the [AppState]
     * @param start [UnAssignUseAction.Start] removal action for the auction
     * @param callback Receives the action before the removal starts
     */
    override fun invoke(store: Store<AppState>, start: UnAssignUseAction.Start, callback: (Any) -> Unit) {
        callback(start)
        middleware.launch {
            val result = middleware.removeBidderFromAuction(start.auctionId)
            result.withResult(
                    onResult = {
                        store.dispatch(AuctionsAction.Load.List.Start)
                        store.dispatch(UnAssignUseAction.Success(start.auctionId))
                    },
                    onError = {
                        store.dispatch(UnAssignUseAction.Error(it))
                        middleware.handleError(store, it, start)
                    }
            )
        }
    }

}
