/*
 * Handles search, filter and sort changes to the auctions list. Each change stores the new
 * criterion and rebuilds the ordered id list from the full auction map, so the visible list always
 * matches the three stored criteria.
 */
package app.redux.reducers

import app.state.AppState
import app.state2.AuctionsListState
import com.rendarel.android.redux.actions.AuctionsAction

object ChangeReducer : (AppState, AuctionsAction.Change) -> AppState {

    override fun invoke(oldState: AppState, action: AuctionsAction.Change): AppState {
        val state = oldState.auctionsState

        // Each branch passes the new value from the action, with the other two stored values, to
        // filterAndSortIds, because the state copy has not been made yet when ordered is computed.
        val newState: AuctionsListState = when (action) {

            is AuctionsAction.Change.SearchBy -> state.copy(
                search = action.query,
                ordered = state.auctions
                    .filterAndSortIds(action.query, state.filter, state.sortBy)
            )
            is AuctionsAction.Change.FilterBy -> state.copy(
                filter = action.filter,
                ordered = state.auctions
                    .filterAndSortIds(state.search, action.filter, state.sortBy)
            )
            is AuctionsAction.Change.SortBy -> state.copy(
                sortBy = action.sort,
                ordered = state.auctions
                    .filterAndSortIds(state.search, state.filter, action.sort)
            )
        }
        return oldState.copy(auctionsState = newState)
    }

}
