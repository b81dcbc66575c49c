/*
 * Immutable auction list state: filter, sort, search text, auctions keyed by Int beside an ordered
 * Int list, and two flags.
 */
package app.state2

import com.rendarel.android.data.models.local.Auction
import com.rendarel.android.redux.states.Filter
import com.rendarel.android.redux.states.Sort

data class AuctionsListState(
    val filter: Filter,
    val sortBy: Sort,
    val search: String,
    val auctions: Map<Int, Auction>,
    val ordered: List<Int>,
    val hasMyEvents: Boolean,
    val isLoading: Boolean
) {
    companion object {
        /**
         * Starts with ALL, DATE, empty search and no auctions, with both flags false.
         */
        fun defaultState() = AuctionsListState(
            Filter.ALL,
            Sort.DATE,
            "",
            emptyMap(),
            listOf(),
            false,
            false
        )
    }
}
