/*
 * Exposes the lot-details screen's data as live values derived from the store's state, and sends
 * user actions back to the store as dispatched actions. The per-lot streams are keyed by
 * lotIdTrigger: setting an id switches lot, bids and tab to that id's entry. Getters that read
 * store.currentState run at call time, so each returns a snapshot rather than a stream.
 */
package app.auction.category

import androidx.lifecycle.LiveData
import app.base.ui.BaseViewModel
import app.base.ui.MutableLiveValue
import app.state.AppState
import app.common.util.distinctUntilChanged
import app.common.util.map
import app.common.util.switchMap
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
import app.common.util.nonNull
import app.common.util.map
import app.common.util.mapNullable
import app.common.util.filter
import app.common.util.debounce
import java.text.NumberFormat

class LotDetailsViewModel constructor(
    store: MainStore
) : BaseViewModel<AppState>(store) {

    private val stateLive = getLiveData().nonNull().map { it.mainState }
    val bidState = getLiveData().nonNull().map { it.lotsState }
    val lotsById = stateLive.nonNull().map { it.lots }
    private val bidsByLot = bidState.nonNull().map { it.bidsHistory }
    private val tabsByLot = bidState.nonNull().map { it.tabs }

    /**
     * For a given id, builds a stream of that lot from the lots map, giving null while the id has
     * no entry; lot passes it to switchMap on lotIdTrigger.
     */
    val lotByIdSource: (Int) -> LiveData<Lot?> = { id -> lotsById.mapNullable { it?.get(id) } }

    /**
     * Read once when the view model is constructed, so it keeps that first value; liveStream below
     * follows later state changes.
     */
    val liveStreamState = store.currentState.mainState.liveStreamState
    private val bidsForLotSource = { id: Int -> bidsByLot.map { it[id].orEmpty() } }
    /**
     * A lot with no stored tab shows LotDataTab.DETAILS.
     */
    private val tabForLotSource = { id: Int -> tabsByLot.map { it[id] ?: LotDataTab.DETAILS } }

    /**
     * Holds the lot id the screen shows; lot, bids and tab give values for whichever id was set
     * last.
     */
    val lotIdTrigger = MutableLiveValue<Int>()

    val isPreSale = stateLive.mapNullable { it?.isPromotedDonationBlock }.distinctUntilChanged()
    val liveStream = stateLive.mapNullable { it?.liveStreamState }
    val user = stateLive.mapNullable { it?.user }.distinctUntilChanged()
    val auction = stateLive.mapNullable { it?.auction }.distinctUntilChanged()

    val auctionGuid: String get() = store.currentState.mainState.auction?.auctionGuid ?: ""
    val auctionCurrencyCode: String get() = store.currentState.mainState.auction?.currencyCode ?: ""


    /**
     * Looks up each purchased id among the bids, which are keyed by Long, and drops ids that have
     * no bid; for example, purchased [3, 9] with only bid 3 stored gives one bid.
     */
    val bidList: List<Bid>
        get() = store.currentState.mainState.run {
            purchased.mapNotNull { bids[it.toLong()] }
        }

    val lot = lotIdTrigger.switchMap(lotByIdSource).distinctUntilChanged()
    val bids = lotIdTrigger.switchMap(bidsForLotSource).distinctUntilChanged()
    val tab = lotIdTrigger.switchMap(tabForLotSource).distinctUntilChanged()
    /**
     * Null currency codes are filtered out, so observers only get a code once an auction that has
     * one is in state.
     */
    val currencyCode = (stateLive.mapNullable { it?.auction?.currencyCode }).filter { it != null }
        .distinctUntilChanged()

    val isPreSalePreviewMode: Boolean
        get() = isPreSalePreviewMode(store.currentState.mainState.auction)

    fun checkMaxBid(format: NumberFormat, amount: Double, lot: Lot) {
        store.dispatch(LotAction.DoBid.CheckMaxBid(format, amount, lot.id, lot))
    }

    fun placeNewBid(text: String, amount: Double, id: Int) {
        store.dispatch(LotAction.DoBid.New(amount, id, text))
    }

    fun buyNow(text: String, limit: Double, id: Int, cost: Int) {
        store.dispatch(LotAction.DoBid.Buy(limit, cost, id, text))
    }

    /**
     * Reads the current snapshot; a lot with no history gives an empty list instead of null.
     */
    fun getBidsForLot(lotId: Int) = store.currentState.lotsState.bidsHistory[lotId] ?: emptyList()

    /**
     * getValue throws NoSuchElementException if the id is not in the lots map, so callers must
     * pass an id known to be present.
     */
    fun getLot(lotId: Int) = store.currentState.mainState.lots.getValue(lotId)

    fun donate() {
        store.dispatch(MainAction.Donate)
    }

    fun openBuyTickets() {
        // The menu lock and the animations are set on the action before it is dispatched.
        store.dispatch(NavigationAction.BuyTickets(TicketFilter.BUY).apply {
            lockMenu = MenuLock.LOCK_CLOSED
            inAnimation = R.anim.fast_fade_in
            outAnimation = R.anim.fast_fade_out
        })
    }


    fun startAssignAndPost() {
        // Nothing is dispatched when there is no auction or its id is null.
        store.currentState.mainState.auction?.id?.let {
            store.dispatch(AuctionsAction.AssignAndPostAction.Start(it, null))
        }
    }
}
