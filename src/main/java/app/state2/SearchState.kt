/*
 * Immutable search screen state, holding found lots, recently scanned ids, the query text, the
 * active tab and the scan result.
 */
package app.state2

import com.rendarel.android.data.models.local.Lot
import com.rendarel.android.redux.states.SearchTab

data class SearchState(
    val searchLots: List<Lot>,
    val recentScans: Set<Int>,
    val searchQuery: String,
    val tab: SearchTab,
    val scanStatus: OperationResult
) {
    companion object {
        /**
         * Starts with no lots, no recent scans, an empty query, the SEARCH tab and a NOP scan
         * status.
         */
        fun defaultState() =
            SearchState(emptyList(), emptySet(), "", SearchTab.SEARCH, OperationResult.NOP)
    }
}
