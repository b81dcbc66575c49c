/*
 * Turns lot-related actions into a new AppState. Five typed reducers, one for each action family
 * (Open, Load, Change, DidBid, Remove), are joined by combineReducers into lotReducer. Each
 * reducer reads lotsState and mainState from the incoming state and returns a copy with the
 * changed part replaced. The private helpers copy a map before they change it. Opening a lot sets
 * the list of lot ids the pager walks through, taken from search results, a category or the user's
 * bid lists, and marks that lot's tab as DETAILS.
 */
package app.redux.reducers

import app.state.AppState
import app.state2.SearchState
import com.rendarel.android.data.models.BidStatus
import com.rendarel.android.data.models.BidType
import com.rendarel.android.data.models.local.Bid
import com.rendarel.android.data.models.local.Lot
import com.rendarel.android.data.models.local.findLot
import com.rendarel.android.redux.actions.LotAction.Change
import com.rendarel.android.redux.actions.LotAction.DidBid
import com.rendarel.android.redux.actions.LotAction.Load
import com.rendarel.android.redux.actions.LotAction.Open
import com.rendarel.android.redux.actions.LotAction.Remove
import com.rendarel.android.redux.states.MainState
import com.rendarel.android.screens.lotdetails.adapter.LotDataTab
import app.store2.combineReducers
import redux.core.TypedReducer

object LotReducers {

// region reducer

private val openReducer = TypedReducer<AppState, Open>(true, Open::class) { state, action ->
    val lots = state.lotsState
    val main = state.mainState

    var newState = when (action) {
        is Open.FromSearch -> {
            // The search result order is kept. When the opened lot is not in the results, indexOf
            // makes currentLotIndex -1.
            val newLots = lotIdsOf(state.searchState)
            val currentLotIndex = findIndex(action.lotId, newLots)
            // Passing emptyMap to putTab drops the saved tabs of every other lot, so only the
            // opened lot keeps an entry.
            lots.copy(lots = newLots,
                    currentLotIndex = currentLotIndex,
                    tabs = putTab(LotDataTab.DETAILS, action.lotId, emptyMap()))
        }
        is Open.FromCategory -> {
            // A bidId of 0L has no effect here, because lotIdsFor reads bidId only when the id is
            // -1.
            val newLots = lotIdsFor(main, action.categoryId, 0L)
            val currentLotIndex = findIndex(action.lotId, newLots)
            lots.copy(lots = newLots, currentLotIndex = currentLotIndex, tabs = putTab(LotDataTab.DETAILS, action.lotId, emptyMap()))
        }
        is Open.FromBid -> {
            // If the lot is not found in the auction, the -1 fallback sends lotIdsFor to the
            // user's bid lists, which are chosen by the given bid.
            val categoryId = findLot(main.auction, action.lotId)?.categoryId ?: -1
            val newLots = lotIdsFor(main, categoryId, action.bidId)
            val currentLotIndex = findIndex(action.lotId, newLots)
            lots.copy(lots = newLots, currentLotIndex = currentLotIndex, tabs = putTab(LotDataTab.DETAILS, action.lotId, emptyMap()))
        }
        is Open.FromDeepLink, is Open.FromNotification -> {
            // Do nothing.
            lots
        }
    }

    state.copy(lotsState = newState)
}

/**
 * isBidsLoading is set to true when the request starts and back to false on success or error. Only
 * a success stores the bids under that lot id.
 */
private val loadReducer = TypedReducer<AppState, Load>(true, Load::class) { state, action ->
    val lots = state.lotsState
    val newState = when (action) {
        is Load.BidsHistory -> lots.copy(isBidsLoading = true)
        is Load.Success -> lots.copy(bidsHistory = putBidsForLot(lots.bidsHistory, action.lotId, action.bids), isBidsLoading = false)
        is Load.Error -> lots.copy(isBidsLoading = false)
    }
    state.copy(lotsState = newState)
}

private val changeReducer = TypedReducer<AppState, Change>(true, Change::class) { state, action ->
    val lots = state.lotsState
    val newState = when (action) {
        is Change.TabSelected -> lots.copy(tabs = putTab(action.tab, action.lotId, lots.tabs))
        is Change.Progress -> lots.copy(showBlockingProgress = action.visibility)
        is Change.UpdateSelectedPageIndex -> lots.copy(currentLotIndex = action.pageIndex)
    }
    state.copy(lotsState = newState)
}

/**
 * The saved bid is merged with addBidAt, and the item lot it returns replaces the stored lot with
 * the same id. lotsState is passed on unchanged.
 */
private val didBidReducer = TypedReducer<AppState, DidBid>(true, DidBid::class) { state, action ->
    val lots = state.lotsState
    val main = state.mainState
    when (action) {
        is DidBid.Success -> state.copy(
                mainState = main.copy(bids = addBidAt(main.bids, action.bid), lots = putItemLot(main.lots, action.bid.item)),
                lotsState = lots)
    }
}

private val removeReducer = TypedReducer<AppState, Remove>(true, Remove::class) { state, action ->
    val lots = state.lotsState
    var main = state.mainState
    // Remove.Max leaves mainState as it is. Remove.Success overwrites the bid by its id without
    // dropping other bids on the same item.
    main = when (action) {
        is Remove.Max -> main
        is Remove.Success -> main.copy(bids = putBid(main.bids, action.bid), lots = putItemLot(main.lots, action.bid.item))
    }
    state.copy(mainState = main, lotsState = lots)
}

val lotReducer = combineReducers(openReducer, loadReducer, changeReducer, didBidReducer, removeReducer)

// endregion
// region helpers

private fun putTab(tab: LotDataTab, lotId: Int, map: Map<Int, LotDataTab>) =
        map.toMutableMap().apply { put(lotId, tab) }

/**
 * Returns -1 when lotId is not in the list.
 */
private fun findIndex(lotId: Int, lots: List<Int>) =
        lots.indexOf(lotId)

/**
 * A null lot returns the original map without copying it.
 */
private fun putItemLot(map: Map<Int, Lot>, lot: Lot?) =
        lot?.let { map.toMutableMap().apply { put(it.id, it) } } ?: map

// A current-winner bid leaves the map as it is; other non-purchase bids replace earlier bids on the same item.
private fun addBidAt(map: Map<Long, Bid>, bid: Bid): Map<Long, Bid> {
    if (bid.statusReason == BidStatus.CURRENT_WINNER) {
        return map
    }
    var list = map
    if (bid.status != BidStatus.PURCHASE) {
        // Example: the map holds bid 7 on item 3 and a WINNING bid 9 on item 3 arrives, so bid 7
        // is removed and then bid 9 is added. A PURCHASE bid would keep both.
        list = list.filterValues { it.itemId != bid.itemId }
    }
    return putBid(list, bid)
}

private fun putBid(map: Map<Long, Bid>, bid: Bid) =
        map.toMutableMap().apply { put(bid.id, bid) }

/**
 * Replaces the whole list stored for lotId and leaves out bids whose status is REMOVED.
 */
private fun putBidsForLot(list: Map<Int, List<Bid>>, lotId: Int, bids: List<Bid>) =
        list.toMutableMap()
                .apply { put(lotId, bids.filter { it.status != BidStatus.REMOVED }) }

private fun lotIdsFor(main: MainState, id: Int, bidId: Long): List<Int> =
        main.run {
            when (id) {
                // watch list
                -4 -> favorites.toList()
                -2 -> extended
                // lots of the user's bids, chosen by the status of the given bid
                -1 -> {
                    // A BUY_NOW bid always selects the purchased list, whatever its status. A
                    // missing bidId or an unlisted status gives an empty list.
                    val bid = bids[bidId]
                    when {
                        bid?.bidType == BidType.BUY_NOW -> BidStatus.PURCHASE
                        else -> bid?.status
                    }?.let {
                        when (it) {
                            BidStatus.PURCHASE -> purchased
                            BidStatus.WINNING -> winning
                            BidStatus.LOSING -> losing
                            else -> null
                        }
                    }?.map { bids[it] }?.mapNotNull { it?.itemId } ?: emptyList()
                }
                // promoted lots
                -5 -> lots.values.filter { it.isPromoted == 1 }.map { it.id }
                -3 -> noBids
                else -> lots.values.filter { it.categoryId == id }.map { it.id }
            }
        }

private fun lotIdsOf(searchState: SearchState): List<Int> {
    return searchState.searchLots.map { it.id }
}

// endregion
}
