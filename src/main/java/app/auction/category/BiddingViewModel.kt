package app.auction.category

import app.client.core.base.BaseViewModel
import app.client.core.state.AppState
import app.client.core.util.distinct
import app.common.util.map
import app.client.core.util.switchMap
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
import g.r.a.c_2
import java.text.NumberFormat

class BiddingViewModel(store: MainStore) : BaseViewModel<AppState>(store) {

    val mainState = c_2.e(c_2.f(liveState())) { it.mainState }

    val bidsById = c_2.e(c_2.f(mainState)) { it.bids }
    val firstBidIds = c_2.e(c_2.f(mainState)) { it.winning }
    val outbidIds = c_2.e(c_2.f(mainState)) { it.losing }
    val watchedIds = c_2.e(c_2.f(mainState)) { it.purchased }

    val auction = c_2.d(mainState) { it?.auction }.distinct()
    val user = c_2.d(mainState) { it?.user }.distinct()

    val firstBids = bidsById.switchMap { bidsById ->
        firstBidIds.map { ids -> ids.mapNotNull { bidsById[it] } }
    }

    val outbidBids = bidsById.switchMap { bidsById ->
        outbidIds.map { ids -> ids.mapNotNull { bidsById[it] } }
    }

    val watchedBids = bidsById.switchMap { bidsById ->
        watchedIds.map { ids -> ids.mapNotNull { bidsById[it] } }
    }

    val auctionId: Int
        get() = state.mainState.auction?.id ?: 0

    val currencyCode: String get() = state.mainState.auction?.currencyCode ?: "USD"

    val bidCount = c_2.e(c_2.f(mainState)) { it.boughtTicketsCount }

    fun canBid(): Boolean {
        return state.mainState.buyTickets
    }

    fun openAdminTools() {
        store.k(NavigationAction.AdminTools())
    }

    fun openCheckInGuests() {
        store.k(NavigationAction.CheckInGuests().apply {
            inAnimation = R.anim.fast_fade_in
            outAnimation = R.anim.fast_fade_out
        })
    }

    fun openLotFromBid(bid: Bid) {
        store.k(LotAction.Open.FromBid(bid.id, auctionId, bid.itemId))
        store.k(NavigationAction.LotDetails)
    }

    fun promptBuyMore(bid: Bid, format: NumberFormat) {
        store.k(DialogAction.PromptBuyMore(format, bid))
    }

    fun promptRemoveMaxBid(bid: Bid) {
        store.k(DialogAction.PromptRemoveMaxBid(bid, LotAction.Remove.Max(bid)))
    }

    fun openBuyTickets() {
        store.k(NavigationAction.BuyTickets(TicketFilter.BUY).apply {
            lockMenu = MenuLock.LOCK_CLOSED
            inAnimation = R.anim.fast_fade_in
            outAnimation = R.anim.fast_fade_out
        })
    }

    fun promptBid(bid: Bid, format: NumberFormat) {
        store.k(DialogAction.PromptBid(format, bid))
    }

    fun checkMaxBid(bid: Bid, format: NumberFormat) {
        val amount = if (bid.maxAmount == 0.0) bid.item.minimumBidAmount else bid.maxAmount
        store.k(LotAction.DoBid.CheckMaxBid(format, amount, bid.itemId, bid.item))
    }

    fun shareAuction(auction: Auction, user: User) {
        store.k(ShareAction.ShareAuction(auction, user))
    }

    fun openTickets() {
        store.k(MainAction.TicketsOpened)
    }

}
