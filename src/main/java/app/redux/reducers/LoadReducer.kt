/*
 * Moves the auctions list state through a load: Start turns the loading flag on, and Success or
 * Error or HideProgress turns it off. Only Success replaces the auctions, indexing them by id and
 * rebuilding the ordered ids with the current search, filter and sort.
 */
package app.redux.reducers

import app.state.AppState
import app.state2.AuctionsListState
import com.rendarel.android.redux.actions.AuctionsAction

object LoadReducer : (AppState, AuctionsAction.Load) -> AppState {
    override fun invoke(oldState: AppState, action: AuctionsAction.Load): AppState {
        val state = oldState.auctionsState

        val newState: AuctionsListState = when (action) {
            is AuctionsAction.Load.List.Success -> {
                val auctions = action.list
                val auctionsById = auctions.indexById()
                val hasAssigned = auctions.hasUserAssigned()

                state.copy(
                    filter = state.filter,
                    auctions = auctionsById,
                    ordered = auctionsById.filterAndSortIds(
                        state.search,
                        state.filter,
                        state.sortBy
                    ),
                    hasMyEvents = hasAssigned,
                    isLoading = false
                )
            }
            AuctionsAction.Load.List.Start -> {
                state.copy(
                    isLoading = true
                )
            }
            is AuctionsAction.Load.List.Error,
            AuctionsAction.Load.List.HideProgress -> {
                // Error and HideProgress only clear the loading flag, so the auctions and ordering
                // from the last successful load stay on screen.
                state.copy(
                    isLoading = false
                )
            }
        }
        return oldState.copy(auctionsState = newState)
    }
}
