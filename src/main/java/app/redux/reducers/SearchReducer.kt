/*
 * Rebuilds the search slice of AppState for each search action. SearchBy, a recognized QR scan and
 * DeleteRecent recompute the visible lots as the current source filtered by the query. The source
 * is every lot on the SEARCH tab and the recently scanned lot ids otherwise. scanStatus keeps the
 * last scan outcome until ResetScanState sets it to NOP.
 */
package app.redux.reducers

import app.state.AppState
import app.state2.OperationResult
import com.rendarel.android.data.models.local.Lot
import com.rendarel.android.redux.actions.SearchAction
import com.rendarel.android.redux.states.SearchTab
import redux.core.TypedReducer

val searchReducer = TypedReducer<AppState, SearchAction>(true, SearchAction::class) { state, message ->
    val currentState = state.searchState
    val searchState = when (message) {
        is SearchAction.SearchBy -> {
            val query = message.query
            // The query is stored so that later scans and deletions can re-filter with it.
            currentState.copy(
                    searchLots = lotsForTab(currentState.tab, state) filterLots query,
                    searchQuery = query)
        }
        is SearchAction.ChangeTab -> {
            // Only the tab changes; searchLots keeps the previous tab's results until the next
            // SearchBy.
            currentState.copy(tab = message.tab)
        }
        is SearchAction.LotQrRecognized -> {
            // Re-scanning a lot already in the set leaves it unchanged. A scan always moves to the
            // RECENT_SCANNED tab.
            val recentScans = message.lot addLotId currentState.recentScans
            currentState.copy(
                    searchLots = state.lotsForIds(recentScans) filterLots currentState.searchQuery,
                    recentScans = recentScans,
                    tab = SearchTab.RECENT_SCANNED,
                    scanStatus = OperationResult.SUCCESS)
        }
        SearchAction.LotQrNotRecognized -> {
            currentState.copy(
                    scanStatus = OperationResult.FAILURE)
        }
        SearchAction.ResetScanState -> {
            currentState.copy(
                    scanStatus = OperationResult.NOP)
        }
        is SearchAction.DeleteRecent -> {
            // Removing an id that is not in the set leaves the set as it was.
            val scans = message.lot.id removeLotId currentState.recentScans
            currentState.copy(
                    searchLots = state.lotsForIds(scans) filterLots currentState.searchQuery,
                    recentScans = scans)
        }
        else -> currentState
    }
    state.copy(searchState = searchState)
}

/**
 * On SEARCH every lot in mainState.lots is listed; any other tab lists the recent scans.
 */
private fun lotsForTab(tab: SearchTab, state: AppState): List<Lot> = when (tab) {
    SearchTab.SEARCH -> state.mainState.lots.values.toList()
    else -> state.lotsForIds(state.searchState.recentScans)
}

/**
 * The four fields are joined before matching, so a match can span two fields. For example, the
 * name "Vase" and the description "Blue" give "VaseBlue", which matches "seBl". An empty query
 * keeps every lot.
 */
private infix fun List<Lot>.filterLots(query: String) = filter {
    (it.name + it.description + it.categoryName + it.itemCode).contains(query, true)
}

/**
 * Both helpers work on a copy and return a new set, leaving the set passed in unchanged.
 */
private infix fun Lot.addLotId(to: Set<Int>) = to.toMutableSet() + id
private infix fun Int.removeLotId(from: Set<Int>) = from.toMutableSet() - this

/**
 * Ids with no matching lot in mainState.lots are dropped.
 */
private fun AppState.lotsForIds(ids: Set<Int>) = ids.mapNotNull { mainState.lots[it] }
