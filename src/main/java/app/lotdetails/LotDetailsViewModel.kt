/*
 * Two view models over the shared MainStore. LotDetailsViewModel exposes the pager's list of lots,
 * current page and readiness; LotPageViewModel exposes one lot's data and sends its user actions
 * as store actions. LotPageViewModel derives its LiveData from the store through small selector
 * objects, most sharing one instance, and keys its per-lot streams on selectedLotId through
 * switchMap, so selectLot retargets the lot, bids, tab and favorite streams. It also offers
 * snapshot getters that read the store's current state directly, used for the first bind and for
 * one-off checks.
 */
package app.lotdetails

import androidx.lifecycle.LiveData
import app.base.ui.BaseViewModel
import app.common.util.asReadOnly
import app.common.util.transformLive
import app.state.AppState
import com.rendarel.android.data.models.local.Lot
import com.rendarel.android.redux.actions.LotAction
import app.state2.LotsDetailsState
import com.rendarel.android.redux.store.MainStore
import app.common.util.distinctLiveData as distinct
import app.common.util.map
import app.base.ui.MutableLiveValue
import app.common.util.asReadOnly as immutable
import app.common.util.map as mapLive
import app.common.util.switchMap
import com.rendarel.android.data.models.local.Bid
import com.rendarel.android.data.models.local.isClosed
import com.rendarel.android.data.models.local.isExtendedBidding
import com.rendarel.android.data.models.local.isPreSalePreviewMode
import com.rendarel.android.redux.actions.FavoriteAction
import com.rendarel.android.redux.actions.ShareAction
import com.rendarel.android.redux.states.MainState
import com.rendarel.android.screens.lotdetails.adapter.LotDataTab
import app.common.util.distinctMap
import app.common.util.filter
import app.common.util.nonNull
import java.text.NumberFormat

class LotDetailsViewModel(store: MainStore) : BaseViewModel<AppState>(store) {

    /**
     * Maps lot ids to lots using the store's state at the moment of mapping, dropping any id that
     * has no lot.
     */
    val indicesToLots: (List<Int>) -> List<Lot> = { ids ->
        ids.mapNotNull {
            this.state.mainState.lots[it]
        }
    }
    val screenState: LiveData<LotsDetailsState> = getLiveData()
        .distinct()
        .map(AppState::lotsState)
    /**
     * The ordered ids in the lots screen state become Lot objects through indicesToLots.
     */
    val selectedLots: LiveData<List<Lot>> = screenState
        .distinct()
        .map { it.lots }
        .transformLive(indicesToLots)
        .asReadOnly()
    val currentPageIndex = screenState
        .distinct()
        .map(LotsDetailsState::currentLotIndex).asReadOnly()
    /**
     * Ready means the screen state is not showing blocking progress.
     */
    val isReady = screenState
        .distinct()
        .map { !it.showBlockingProgress }.asReadOnly()

    /**
     * The page index changes only through the store; nothing here is set directly.
     */
    fun selectPage(page: Int) {
        store.dispatch(LotAction.Change.UpdateSelectedPageIndex(page))
    }
}

class LotPageViewModel(store: MainStore) : BaseViewModel<AppState>(store) {

    /**
     * Main state and lots-screen state are the two roots from which every other stream below is
     * derived.
     */
    private val stateLive: LiveData<MainState> = getLiveData()
        .distinct()
        .distinctMap(MainStateSelector.instance)

    private val lotScreenStateLive: LiveData<LotsDetailsState> = getLiveData()
        .distinct()
        .distinctMap(LotScreenStateSelector.instance)

    private val lotsById: LiveData<Map<Int, Lot>> = stateLive
        .distinct()
        .distinctMap(LotsByIdSelector.instance)

    private val bidsByLot: LiveData<Map<Int, List<Bid>>> = lotScreenStateLive
        .distinct()
        .distinctMap(BidsByLotSelector.instance)

    private val tabsByLot: LiveData<Map<Int, LotDataTab>> = lotScreenStateLive
        .distinct()
        .distinctMap(TabsByLotSelector.instance)

    /**
     * Builds a stream for one lot id; LotLookupByIdFn yields null while the id is missing from the
     * lots map.
     */
    private val lotLiveFn: (Int) -> LiveData<Lot> =
        { lotId ->
            lotsById.map(LotLookupByIdFn(lotId)).nonNull()
        }

    private val bidsLiveFn: (Int) -> LiveData<List<Bid>> =
        { lotId ->
            bidsByLot.mapLive(BidsForLotFn(lotId))
        }

    private val tabLiveFn: (Int) -> LiveData<LotDataTab> =
        { lotId ->
            tabsByLot.mapLive(TabForLotFn(lotId))
        }

    /**
     * The lot this page shows; writing it in selectLot retargets selectedLot, bidsLive, tabLive
     * and isLotSelected to the new id.
     */
    private val selectedLotId: MutableLiveValue<Int> = MutableLiveValue()

    // Whether the currently selected lot is among the user's favorites.
    private val isLotSelected: LiveData<Boolean> =
        selectedLotId.switchMap { lotId ->
            stateLive.mapLive { state ->
                state.favorites.contains(lotId)
            }
        }.immutable()

    private val selectedLot: LiveData<Lot> =
        selectedLotId.switchMap(lotLiveFn)
            .immutable()

    /**
     * CurrencyCodeSelector yields null when the state has no auction, and NotNullFilter keeps only
     * non-null codes.
     */
    private val currencyCodeLive: LiveData<String> =
        stateLive
            .map(CurrencyCodeSelector.instance).nonNull()
            .filter(NotNullFilter.instance)
            .immutable()

    /**
     * Follows the selected lot's bid count; the fragment reloads bid history whenever this emits.
     */
    private val bidCountLive: LiveData<Int> =
        selectedLot.distinct().distinctMap(LotBidCountMapper.instance)
            .immutable()

    private val bidsLive: LiveData<List<Bid>> =
        selectedLotId.switchMap(bidsLiveFn)
            .immutable()

    private val tabLive: LiveData<LotDataTab> =
        selectedLotId.switchMap(tabLiveFn)
            .immutable()

    /**
     * One loading flag for the whole lots screen state, not one per lot.
     */
    private val isLoadingLive: LiveData<Boolean> =
        lotScreenStateLive.distinct().distinctMap(IsLoadingSelector.instance)
            .immutable()


    private val liveAuctionMessage: LiveData<String> =
        stateLive.map(LiveAuctionMessageSelector.instance).nonNull()
            .immutable()

    /**
     * These checks read the store's current state at call time rather than a stream.
     */
    fun isAuctionClosed() = isClosed(state.mainState.auction)

    fun isAuctionExtendedBidding() = isExtendedBidding(state.mainState.auction)

    fun getIsLotSelected() = isLotSelected

    fun isLotFavorited(lotId: Int) =
        state.mainState.favorites.contains(lotId)

    fun isPreSalePreview() = isPreSalePreviewMode(state.mainState.auction)

    /**
     * Dispatches nothing when the state lacks an auction or a user; getLot throws
     * NoSuchElementException before that if the id has no lot.
     */
    fun shareLot(lotId: Int) {
        val lot = getLot(lotId)
        val auction = state.mainState.auction ?: return
        val bidder = state.mainState.user ?: return
        store.dispatch(ShareAction.ShareLot(lot, auction, bidder))
    }

    fun toggleFavorite(lotId: Int) {
        store.dispatch(FavoriteAction.Change.Toggle(lotId))
    }

    fun loadBidsHistory(lotId: Int) {
        store.dispatch(LotAction.Load.BidsHistory(lotId))
    }

    fun selectTab(tab: LotDataTab, lotId: Int) {
        store.dispatch(LotAction.Change.TabSelected(tab, lotId))
    }

    fun checkMaxBid(format: NumberFormat, amount: Double, lot: Lot) {
        store.dispatch(LotAction.DoBid.CheckMaxBid(format, amount, lot.id, lot))
    }

    /**
     * The string parameter receives the fragment's type label, such as "Bid" or "Buy Now", and is
     * passed last in the New action.
     */
    fun placeBid(amount: String, maxBid: Double, lotId: Int) {
        store.dispatch(LotAction.DoBid.New(maxBid, lotId, amount))
    }

    /**
     * The arguments are placed into the action as Buy(maxBid, lotQuanity, lotId, amount).
     */
    fun buyNow(amount: String, maxBid: Double, lotId: Int, lotQuanity: Int) {
        store.dispatch(LotAction.DoBid.Buy(maxBid, lotQuanity, lotId, amount))
    }

    /**
     * Returns an empty string, and getAuctionId returns 0, when the state has no auction.
     */
    fun getAuctionGuid() = state.mainState.auction?.auctionGuid.orEmpty()

    fun getAuctionId() = state.mainState.auction?.id ?: 0

    fun getBidCountLive(): LiveData<Int> = bidCountLive

    fun getBidsLive(): LiveData<List<Bid>> = bidsLive

    /**
     * Snapshot of the history held for the lot; empty when none has been loaded.
     */
    fun getBidsForLot(lotId: Int): List<Bid> {
        return state.lotsState.bidsHistory[lotId].orEmpty()
    }

    fun getIsLoadingLive(): LiveData<Boolean> = isLoadingLive

    fun getCurrencyCodeLive(): LiveData<String> = currencyCodeLive

    /**
     * Empty when the state has no auction.
     */
    fun getCurrencyCode(): String {
        return state.mainState.auction?.currencyCode.orEmpty()
    }

    fun getLiveAuctionMessageLive(): LiveData<String> {
        return liveAuctionMessage
    }

    fun getSelectedLotLive(): LiveData<Lot> {
        return selectedLot
    }

    /**
     * Map.getValue throws NoSuchElementException when the id has no lot, so callers need the lot
     * in the state already.
     */
    fun getLot(lotId: Int): Lot {
        return state.mainState.lots.getValue(lotId)
    }

    /**
     * Purchased ids whose bid is missing from the bids map are skipped.
     */
    fun getCurrentBids(): List<Bid> {
        return state.mainState.purchased.mapNotNull { id ->
            state.mainState.bids[id]
        }
    }

    internal fun getTabLive(): LiveData<LotDataTab> = tabLive

    /**
     * Defaults to DETAILS as TabForLotFn does, so the first bind and the stream agree when no tab
     * has been chosen.
     */
    internal fun getTabForLot(lotId: Int): LotDataTab =
        state.lotsState.tabs[lotId] ?: LotDataTab.DETAILS

    /**
     * The id is set before the history request is dispatched.
     */
    internal fun selectLot(lotId: Int) {
        selectedLotId.value = lotId
        loadBidsHistory(lotId)
    }

    /**
     * Each selector or lookup is a function object; those without constructor parameters share one
     * instance in their companion.
     */
    internal class LotBidCountMapper : (Lot) -> Int {

        override fun invoke(lot: Lot) = lot.bidCount

        companion object {

            val instance: LotBidCountMapper = LotBidCountMapper()
        }
    }

    /**
     * Per-lot lookups fall back to DETAILS, or to an empty list for bids, when the lot has no
     * entry.
     */
    internal class TabForLotFn(private val lotId: Int) : (Map<Int, LotDataTab>) -> LotDataTab {

        override fun invoke(tabsByLot: Map<Int, LotDataTab>): LotDataTab {
            return tabsByLot[lotId] ?: LotDataTab.DETAILS
        }
    }

    internal class TabsByLotSelector : (LotsDetailsState) -> Map<Int, LotDataTab> {

        override fun invoke(lotState: LotsDetailsState): Map<Int, LotDataTab> {
            return lotState.tabs
        }

        companion object {

            val instance: TabsByLotSelector = TabsByLotSelector()
        }
    }

    internal class BidsForLotFn(private val lotId: Int) : (Map<Int, List<Bid>>) -> List<Bid> {

        override fun invoke(bidsByLot: Map<Int, List<Bid>>): List<Bid> {
            return bidsByLot[lotId] ?: emptyList()
        }
    }

    internal class BidsByLotSelector : (LotsDetailsState) -> Map<Int, List<Bid>> {

        override fun invoke(lotsState: LotsDetailsState): Map<Int, List<Bid>> {
            return lotsState.bidsHistory
        }

        companion object {

            val instance: BidsByLotSelector = BidsByLotSelector()
        }
    }

    internal class IsLoadingSelector : (LotsDetailsState) -> Boolean {

        override fun invoke(lotsState: LotsDetailsState): Boolean {
            return lotsState.isBidsLoading
        }

        companion object {

            val instance: IsLoadingSelector = IsLoadingSelector()
        }
    }

    /**
     * A null map gives null, just as an id with no entry does.
     */
    internal class LotLookupByIdFn(private val lotId: Int) : (Map<Int, Lot>?) -> Lot? {

        override fun invoke(lotsById: Map<Int, Lot>?): Lot? {
            return lotsById?.get(lotId)
        }
    }

    internal class LotsByIdSelector : (MainState) -> Map<Int, Lot> {

        override fun invoke(mainState: MainState): Map<Int, Lot> {
            return mainState.lots
        }

        companion object {

            val instance: LotsByIdSelector = LotsByIdSelector()
        }
    }

    /**
     * Null when the state or its auction is null.
     */
    internal class CurrencyCodeSelector : (MainState?) -> String? {

        override fun invoke(mainState: MainState?): String? {
            return mainState?.auction?.currencyCode
        }

        companion object {

            val instance: CurrencyCodeSelector = CurrencyCodeSelector()
        }
    }

    internal class LiveAuctionMessageSelector : (MainState?) -> String? {

        override fun invoke(mainState: MainState?): String? {
            return mainState?.auction?.liveAuctionMessage
        }

        companion object {

            val instance: LiveAuctionMessageSelector = LiveAuctionMessageSelector()
        }
    }

    internal class LotScreenStateSelector : (AppState) -> LotsDetailsState {

        override fun invoke(appState: AppState): LotsDetailsState {
            return appState.lotsState
        }

        companion object {

            val instance: LotScreenStateSelector = LotScreenStateSelector()
        }
    }

    internal class MainStateSelector : (AppState) -> MainState {

        override fun invoke(appState: AppState): MainState {
            return appState.mainState
        }

        companion object {

            val instance: MainStateSelector = MainStateSelector()
        }
    }

    /**
     * Used with filter to keep only non-null strings.
     */
    internal class NotNullFilter : (String?) -> Boolean {

        override fun invoke(value: String?): Boolean {
            return value != null
        }

        companion object {

            val instance: NotNullFilter = NotNullFilter()
        }
    }
}
