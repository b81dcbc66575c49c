package app.auction.category

import androidx.lifecycle.LiveData
import app.bidding.mobile.base.BaseViewModel
import app.bidding.mobile.base.MutableLiveValue
import app.bidding.mobile.state.AppState
import app.bidding.mobile.util.distinctUntilChanged
import app.common.util.map
import app.bidding.mobile.util.switchMap
import com.rendarel.android.data.models.local.Bid
import com.rendarel.android.data.models.local.Lot
import com.rendarel.android.data.models.local.isPreSalePreviewMode
import com.rendarel.android.geneticssale.R
import com.rendarel.android.redux.actions.AuctionsAction
import com.rendarel.android.redux.actions.LotAction
import com.rendarel.android.redux.actions.MainAction
import com.rendarel.android.redux.actions.MenuLock
import com.rendarel.android.redux.actions.NavigationAction
import com.rendarel.android.redux.states.TicketFilter
import com.rendarel.android.redux.store.MainStore
import com.rendarel.android.screens.lotdetails.adapter.LotDataTab
import g.r.a.c_2
import java.text.NumberFormat

class LotDetailsViewModel constructor(
    store: MainStore
) : BaseViewModel<AppState>(store) {

    private val state = c_2.e(c_2.f(liveState)) { it.mainState }
    val bidState = c_2.e(c_2.f(liveState)) { it.lotsState }
    val lotsById = c_2.e(c_2.f(state)) { it.lots }
    private val bidsByLot = c_2.e(c_2.f(bidState)) { it.bidsHistory }
    private val tabsByLot = c_2.e(c_2.f(bidState)) { it.tabs }

    val lotByIdSource: (Int) -> LiveData<Lot?> = { id -> c_2.d(lotsById) { it?.get(id) } }

    val liveStreamState = store.m().mainState.liveStreamState
    private val bidsForLotSource = { id: Int -> bidsByLot.map { it[id].orEmpty() } }
    private val tabForLotSource = { id: Int -> tabsByLot.map { it[id] ?: LotDataTab.DETAILS } }

    val lotIdTrigger = MutableLiveValue<Int?>()

    val isPreSale = c_2.d(state) { it?.isPromotedDonationBlock }.distinctUntilChanged()
    val liveStream = c_2.d(state) { it?.liveStreamState }
    val user = c_2.d(state) { it?.user }.distinctUntilChanged()
    val auction = c_2.d(state) { it?.auction }.distinctUntilChanged()

    val auctionGuid: String get() = currentState.mainState.auction?.auctionGuid ?: ""
    val auctionCurrencyCode: String get() = currentState.mainState.auction?.currencyCode ?: ""


    val bidList: List<Bid>
        get() = currentState.mainState.run {
            purchased.mapNotNull { bids[it.toLong()] }
        }

    val lot = lotIdTrigger.switchMap(lotByIdSource).distinctUntilChanged()
    val bids = lotIdTrigger.switchMap(bidsForLotSource).distinctUntilChanged()
    val tab = lotIdTrigger.switchMap(tabForLotSource).distinctUntilChanged()
    val currencyCode = c_2.c(c_2.d(state) { it?.auction?.currencyCode }) { it != null }
        .distinctUntilChanged()

    val isPreSalePreviewMode: Boolean
        get() = currentState.mainState.auction.isPreSalePreviewMode

    fun checkMaxBid(format: NumberFormat, amount: Double, lot: Lot) {
        store.k(LotAction.DoBid.CheckMaxBid(format, amount, lot.id, lot))
    }

    fun placeNewBid(text: String, amount: Double, id: Int) {
        store.k(LotAction.DoBid.New(amount, id, text))
    }

    fun buyNow(text: String, limit: Double, id: Int, cost: Int) {
        store.k(LotAction.DoBid.Buy(limit, cost, id, text))
    }

    fun getBidsForLot(lotId: Int) = currentState.lotsState.bidsHistory[lotId] ?: emptyList()

    fun getLot(lotId: Int) = currentState.mainState.lots.getValue(lotId)

    fun donate() {
        store.k(MainAction.Donate)
    }

    fun openBuyTickets() {
        store.k(NavigationAction.BuyTickets(TicketFilter.BUY).apply {
            lockMenu = MenuLock.LOCK_CLOSED
            inAnimation = R.anim.fast_fade_in
            outAnimation = R.anim.fast_fade_out
        })
    }


    fun startAssignAndPost() {
        store.m().mainState.auction?.id?.let {
            store.k(AuctionsAction.AssignAndPostAction.Start(it, null))
        }
    }
}
