/*
 * Turns the store's main state into bid lists for winning, losing and purchased bids, and turns
 * the user's taps into store actions. A bids-by-id map is joined with each id list through
 * switchMap, so each list is rebuilt when either the map or its ids change. LiveData members
 * follow state changes, while getters such as auctionId and canBid read the store's current state
 * at the moment they are called. Each action method only dispatches to the store and keeps no
 * state of its own.
 */
package app.auction.category

import app.base.ui.BaseViewModel
import app.state.AppState
import app.common.util.distinct
import app.common.util.map
import app.common.util.switchMap
import com.rendarel.android.data.models.local.Auction
import com.rendarel.android.data.models.local.Bid
import com.rendarel.android.data.models.local.User
import com.rendarel.android.geneticssale.R
import com.rendarel.android.redux.actions.DialogAction
import com.rendarel.android.redux.actions.LotAction
import com.rendarel.android.redux.actions.MainAction
import com.rendarel.android.redux.actions.MenuLock
import com.rendarel.android.redux.actions.NavigationAction
import com.rendarel.android.redux.actions.ShareAction
import com.rendarel.android.redux.states.TicketFilter
import com.rendarel.android.redux.store.MainStore
import app.common.util.nonNull
import app.common.util.map
import app.common.util.mapNullable
import app.common.util.filter
import app.common.util.debounce
import java.text.NumberFormat

class BiddingViewModel(store: MainStore) : BaseViewModel<AppState>(store) {

    val mainState = (getLiveData().nonNull()).map { it.mainState }

    val bidsById = mainState.nonNull().map { it.bids }
    val winningIds = mainState.nonNull().map { it.winning }
    val losingIds = mainState.nonNull().map { it.losing }
    val purchasedIds = mainState.nonNull().map { it.purchased }

    val auction = mainState.mapNullable { it?.auction }.distinct()
    val user = mainState.mapNullable { it?.user }.distinct()

    /**
     * When the bids map changes, switchMap drops the previous id mapping and builds a new one over
     * that map. mapNotNull keeps the order of the ids and drops any id with no bid, so ids [3, 7]
     * with only bid 3 in the map give [bid 3]; losingBids and purchasedBids below work the same
     * way.
     */
    val winningBids = bidsById.switchMap { bidsById ->
        winningIds.map { ids -> ids.mapNotNull { bidsById[it] } }
    }

    val losingBids = bidsById.switchMap { bidsById ->
        losingIds.map { ids -> ids.mapNotNull { bidsById[it] } }
    }

    val purchasedBids = bidsById.switchMap { bidsById ->
        purchasedIds.map { ids -> ids.mapNotNull { bidsById[it] } }
    }

    /**
     * Falls back to 0 while no auction is in the state.
     */
    val auctionId: Int
        get() = state.mainState.auction?.id ?: 0

    /**
     * Defaults to "USD" when no auction is loaded, so callers always get a code to build a
     * currency format with.
     */
    val currencyCode: String get() = state.mainState.auction?.currencyCode ?: "USD"

    val boughtTicketsCount = mainState.nonNull().map { it.boughtTicketsCount }

    /**
     * Reads the buyTickets flag from the current state, not from LiveData, so the answer is only
     * as fresh as the moment it is called.
     */
    fun canBid(): Boolean {
        return state.mainState.buyTickets
    }

    fun openAdminTools() {
        store.dispatch(NavigationAction.AdminTools())
    }

    fun openCheckInGuests() {
        store.dispatch(NavigationAction.CheckInGuests().apply {
            inAnimation = R.anim.fast_fade_in
            outAnimation = R.anim.fast_fade_out
        })
    }

    fun openLotFromBid(bid: Bid) {
        // The open action is dispatched before the navigation action, so the store receives them
        // in that order.
        store.dispatch(LotAction.Open.FromBid(bid.id, auctionId, bid.itemId))
        store.dispatch(NavigationAction.LotDetails)
    }

    fun promptBuyMore(bid: Bid, format: NumberFormat) {
        store.dispatch(DialogAction.PromptBuyMore(format, bid))
    }

    fun promptRemoveMaxBid(bid: Bid) {
        // The dialog action carries a ready-made removal action for the same bid.
        store.dispatch(DialogAction.PromptRemoveMaxBid(bid, LotAction.Remove.Max(bid)))
    }

    fun openBuyTickets() {
        store.dispatch(NavigationAction.BuyTickets(TicketFilter.BUY).apply {
            lockMenu = MenuLock.LOCK_CLOSED
            inAnimation = R.anim.fast_fade_in
            outAnimation = R.anim.fast_fade_out
        })
    }

    fun promptBid(bid: Bid, format: NumberFormat) {
        store.dispatch(DialogAction.PromptBid(format, bid))
    }

    fun checkMaxBid(bid: Bid, format: NumberFormat) {
        // A maxAmount of 0 falls back to the item's minimum bid, and to 0 when the item is null:
        // maxAmount 0 with a minimum of 50 gives 50.0, while maxAmount 120 gives 120.0 whatever
        // the minimum is.
        val amount = if (bid.maxAmount == 0) bid.item?.minimumBidAmount ?: 0 else bid.maxAmount
        store.dispatch(LotAction.DoBid.CheckMaxBid(format, amount.toDouble(), bid.itemId, bid.item))
    }

    fun shareAuction(auction: Auction, user: User) {
        store.dispatch(ShareAction.ShareAuction(auction, user))
    }

    fun openTickets() {
        store.dispatch(MainAction.TicketsOpened)
    }

}
