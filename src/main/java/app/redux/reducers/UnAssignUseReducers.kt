/*
 * Tracks unassigning the user from an auction. Confirm opens a fresh UnassignUserState for the
 * chosen auction. Start marks it in progress and Error stores the error message. Success clears it
 * and removes the paddle number from that auction in auctionsState.
 */
package app.redux.reducers

import app.state.AppState
import app.state2.UnassignUserState
import com.rendarel.android.redux.actions.UnAssignUseAction
import redux.core.TypedReducer

internal object UnAssignUseReducers {

    val unAssignUseReducer = TypedReducer(
        true,
        UnAssignUseAction::class,
        UnAssignUseFunction
    )

    private object UnAssignUseFunction : Function2<AppState, UnAssignUseAction, AppState> {
        override fun invoke(state: AppState, action: UnAssignUseAction): AppState {
            val unassignUserState = state.unassignUserState
            var auctions = state.auctionsState
            val newState = when (action) {
                is UnAssignUseAction.Start -> {
                    // With no unassign state, both Start and Error leave it null.
                    unassignUserState?.copy(
                        inProgress = true
                    )
                }
                is UnAssignUseAction.Confirm -> UnassignUserState(action.auction, null, false)
                is UnAssignUseAction.Success -> {
                    val newAuctions = auctions.auctions.toMutableMap()
                    // The !! throws if the auction id is not in auctionsState. Copying the map
                    // first keeps the previous auctions map unchanged.
                    newAuctions[action.auctionId] = newAuctions[action.auctionId]!!.copy(
                        currentPaddleNumber = null
                    )
                    auctions = auctions.copy(auctions = newAuctions)
                    // Returning null clears the unassign state once the change succeeds.
                    null
                }
                is UnAssignUseAction.Error -> {
                    unassignUserState?.copy(
                        errorMessage = action.error.message,
                        inProgress = false
                    )
                }
            }
            return state.copy(
                unassignUserState = newState,
                auctionsState = auctions
            )
        }
    }
}
