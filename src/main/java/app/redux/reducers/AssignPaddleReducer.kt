/*
 * Records the paddle number returned on a successful assign-and-post action in the current auction
 * of the main state. When the user was told to register for this auction before watching its live
 * stream, it also rebuilds the live stream state from the updated auction. Nothing else in the app
 * state changes.
 */
package app.redux.reducers

import app.state.AppState
import com.rendarel.android.data.models.LiveStreamState
import com.rendarel.android.data.models.LiveStreamViewingRestriction
import com.rendarel.android.redux.actions.AuctionsAction

object AssignPaddleReducer : (AppState, AuctionsAction.AssignAndPostAction.Success) -> AppState {
    override fun invoke(oldState: AppState, action: AuctionsAction.AssignAndPostAction.Success): AppState {
        val mainState = oldState.mainState
        val auction = mainState.auction
        val hasBoughtTickets = mainState.boughtTicketsCount > 0

        val updatedAuction = auction?.copy(currentPaddleNumber = action.paddleNumber)
        val liveStreamState = mainState.liveStreamState

        // The live stream state is rebuilt only while its restriction is
        // NeedRegisterForThisAuction, so the new paddle number can lift that restriction; it is
        // rebuilt from the updated auction and whether any tickets were bought. Otherwise it is
        // kept as it was, and it is also kept when there is no auction.
        val updatedLiveStreamState = updatedAuction?.let {
            if (liveStreamState?.liveStreamViewingRestriction is LiveStreamViewingRestriction.NeedRegisterForThisAuction) {
                LiveStreamState.fromAuction(it, hasBoughtTickets)
            } else {
                liveStreamState
            }
        } ?: liveStreamState

        return oldState.copy(
            mainState = mainState.copy(
                auction = updatedAuction,
                liveStreamState = updatedLiveStreamState
            )
        )
    }
}
