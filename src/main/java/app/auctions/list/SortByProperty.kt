/*
 * Picks the active sort order out of the list slice, for LiveData mapping.
 */
package app.auctions.list

import app.state2.AuctionsListState
import com.rendarel.android.redux.states.Sort

object SortByProperty : (AuctionsListState) -> Sort {
    override operator fun invoke(s: AuctionsListState): Sort {
        return s.sortBy
    }
}
