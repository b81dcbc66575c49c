/*
 * Shows one auction lot as a scrolling list of detail rows plus a status-specific action panel,
 * and turns taps into bid, buy-now, share, favorite and tab actions on LotPageViewModel.
 * onViewCreated reads the lot id argument and wires LotController's click callbacks. It binds once
 * from the view model's current snapshot, then rebinds from a 100 ms debounced mix of the selected
 * lot, currency, favorite flag, tab, bids and loading flag. Each bind flips lot_status_flipper to
 * the page for the lot's LocalLotStatus, sets up that page's controls and rebuilds every
 * LotDetailsItem row for the controller. Buy-now purchases, and bids when bid confirmations are
 * on, pass through dialogs whose button listeners call the view model, while scroll events snap
 * the header and report its position to the host.
 */
package app.lotdetails

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.ui.BaseVmFragment as BaseFragment
import app.common.util.CommonUtils
import app.common.util.LiveDataUtils
import app.common.util.LiveDataTransforms
import app.common.util.ResourceUtils
import app.common.util.ViewUtils
import app.lotdetails.item.LotDetailsItem
import app.lot.row.LotModel
import app.ui.dialog.click.ClickBinder
import app.util.AppUtils
import app.util.SessionPrefs
import app.util.createWeakRef
import com.rendarel.android.data.models.LocalLotStatus
import com.rendarel.android.data.models.LocalLotStatus.*
import com.rendarel.android.data.models.anyOf
import com.rendarel.android.data.models.localStatus
import com.rendarel.android.data.models.nonOf
import com.rendarel.android.data.models.local.Bid
import com.rendarel.android.data.models.local.Lot
import com.rendarel.android.geneticssale.R
import com.rendarel.android.screens.activities.events_www_page.EventsPageActivity
import com.rendarel.android.screens.activities.manager_questions.ManagerQuestionActivity
import com.rendarel.android.screens.lotdetails.adapter.LotController
import com.rendarel.android.screens.lotdetails.adapter.LotDataTab
import com.rendarel.android.screens.lotgallery.ItemGalleryActivity
import com.rendarel.android.screens.lotvideo.ItemVideoActivity
import com.rendarel.android.screens.main.MainActivity
import kotlinx.android.synthetic.main.fragment_lot.*
import java.text.NumberFormat
import java.util.Locale
import kotlin.math.abs
import kotlin.math.roundToInt
import android.content.DialogInterface
class LotDetailsFragment: BaseFragment<LotPageViewModel>(LotPageViewModel::class) {
    override fun getLayoutId() = R.layout.fragment_lot
    /**
     * Host callbacks held through createWeakRef; set from the host context in onAttach and cleared
     * in onDetach, so scroll events after detach reach no one.
     */
    private var scrollStateListener by createWeakRef<LotDetailsCallbacks>()
    /**
     * Largest distance in pixels between the lot header's top and the list top at which an idle
     * list snaps the header back to the top.
     */
    private val scrollThreshold = ResourceUtils.dpToPx(38)
    /**
     * Height passed to the header, bid-info and status rows. It starts at MainActivity's default
     * and is replaced by computeMediaHeight once the media container is measured; rows built
     * before that keep the default until the next bind.
     */
    private var contentOffset = MainActivity.defaultContentOffset()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement LotDetailsCallbacks, otherwise this cast throws
        // ClassCastException when the fragment attaches.
        scrollStateListener = context as LotDetailsCallbacks
    }

    override fun onDetach() {
        super.onDetach()
        scrollStateListener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val mediaContainer = lot_media_container
        // A container that already has a valid layout can be measured now; otherwise its size is
        // read on the first layout pass.
        if (ViewCompat.isLaidOut(mediaContainer) && !mediaContainer.isLayoutRequested) {
            contentOffset = computeMediaHeight(mediaContainer)
        } else {
            mediaContainer.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View, left: Int, top: Int, right: Int, bottom: Int,
                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                ) {
                    // The listener removes itself first, so only the first layout after creation
                    // updates contentOffset and later resizes leave it unchanged.
                    view.removeOnLayoutChangeListener(this)
                    contentOffset = computeMediaHeight(view)
                }
            })
        }
        // A missing argument and an explicit -1 both land here, and the hosting activity is closed
        // instead of showing the lot.
        val lotId = arguments?.getInt("lot_id", -1) ?: -1
        if (lotId == -1) {
            activity?.finish()
            return
        }
        lot_item_list.itemAnimator = ViewUtils.createInstantItemAnimator()

        val lotController = LotController()
        // Controller callbacks get the lot id, or the video URL, from the tapped row and forward
        // it to the view model or to another screen.
        lotController.shareClicked = { lid -> viewModel.shareLot(lid) }
        lotController.favoriteClicked = { lid -> viewModel.toggleFavorite(lid) }
        // The gallery receives the lot id as an extra and slides in from the bottom.
        lotController.galleryClicked = { lid ->
            val intent = Intent(context, ItemGalleryActivity::class.java)
            intent.putExtra("com.rendarel.android.EXTRA_AUCTION_ITEM_ID", lid)
            startActivity(intent)
            requireActivity().overridePendingTransition(R.anim.slide_in_from_bottom, 0)
        }
        lotController.videoClicked = { url -> ItemVideoActivity.start(requireContext(), url) }
        // The question screen gets the lot id plus the auction id, which is 0 when the state holds
        // no auction.
        lotController.askQuestionClicked = { id ->
            startActivity(
                Intent(context, ManagerQuestionActivity::class.java)
                    .putExtra("ManagerQuestionsType", ManagerQuestionActivity.ManagerQuestionsType.ITEM)
                    .putExtra("itemId", id)
                    .putExtra("auctionId", viewModel.getAuctionId())
            )
        }
        // After the tab change is dispatched, the list waits 300 ms and then scrolls down 36 dp.
        // That delay is longer than the 100 ms debounce on rebinding, so the scroll normally runs
        // after the new tab's rows are set.
        lotController.tabClicked = {tab ->
            viewModel.selectTab(tab, lotId)
            lot_item_list.postDelayed({ lot_item_list.smoothScrollBy(0, ResourceUtils.dpToPx(36)) }, 300)
        }
        lot_item_list.layoutManager = LinearLayoutManager(requireContext())
        lot_item_list.adapter = lotController.getAdapter()
        lot_item_list.setHasFixedSize(true)
        // Every tab change goes through HistoryTabListener, which requests bid history only when
        // the History tab is selected.
        observeLiveData(viewModel.getTabLive(), HistoryTabListener(viewModel, this, lotId, lotController))

        // Selected lot, its currency code and its favorite flag; the third value comes from
        // getIsLotSelected, which tracks favorites.
        val lotLiveData = LiveDataUtils.combineTriple(
            viewModel.getSelectedLotLive(),
            viewModel.getCurrencyCodeLive(),
            viewModel.getIsLotSelected()
        )
        // Tab, bid history and loading flag drive the lower part of the list.
        val selectedTab = LiveDataUtils.combineTriple(
            viewModel.getTabLive(),
            viewModel.getBidsLive(),
            viewModel.getIsLoadingLive()
        )

        // The first bind uses snapshot reads so the screen is filled before any LiveData emits.
        // getLot needs the lot id to be present in the state's lots map already.
        bindLotData(
            viewModel.getLot(lotId),
            viewModel.getCurrencyCode(),
            viewModel.getTabForLot(lotId),
            viewModel.getBidsForLot(lotId),
            false,
            lotController,
            viewModel.isLotFavorited(lotId)
        )
        // Each change to the selected lot's bid count reloads its bid history through
        // IndexSelectedListener.
        observeLiveData(viewModel.getBidCountLive(),
            IndexSelectedListener(viewModel, this, lotId, lotController)
        )
        observeLiveData(viewModel.getLiveAuctionMessageLive()) {  hint ->
            updateAuctionHint(hint)
        }
        // All six values are merged and debounced by 100 ms, so a burst of state changes leads to
        // one rebind with the latest values.
        observeLiveData(
            LiveDataTransforms.debounce(
                (LiveDataUtils.combinePair(lotLiveData, selectedTab)),
                100L
            )
        ) { (lotCurrencyTab, tabBidsLoading) ->
            val (lot, currencyCode, lotIsFav) = lotCurrencyTab
            val (tab, bids, isLoading) = tabBidsLoading
            bindLotData(lot, currencyCode, tab, bids, isLoading, lotController, lotIsFav)
        }
        // Setting the selected id last points the view model's switchMap chains at this lot and
        // requests its bid history.
        viewModel.selectLot(lotId)
        lot_item_list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // This runs only once scrolling stops. If the first visible row is the lot header
                // and its top is within scrollThreshold of the list top, the list finishes the
                // scroll so the header sits at 0.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val holder = ViewUtils.findViewHolderAt(recyclerView, 0)
                    if (holder != null && holder.model is LotModel) {
                        smoothScrollIfWithin((holder.itemView.top), recyclerView)
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val holder = ViewUtils.findViewHolderAt(recyclerView, 0)
                // -1 marks that the first row is not the lot header; the check below treats it
                // like any other non-zero offset.
                val lotTop = if (holder != null && holder.model is LotModel) {
                    holder.itemView.top
                } else
                    -1

                // The listener is told whether the lot header sits exactly at the top of the list
                if (lotTop != 0) scrollStateListener?.let { it.onClose() }
                else
                    scrollStateListener?.let { it.onRefresh() }
            }
        })

    }

    /**
     * Scrolling by the header's top moves the header to the top. With a 38 px threshold, a top of
     * -20 scrolls by -20 so the header lands at 0, and a top of -50 is left alone.
     */
    private fun smoothScrollIfWithin(distance: Int, recyclerView: RecyclerView) {
        if (abs(distance) <= scrollThreshold) {
            recyclerView.smoothScrollBy(0, distance)
        }
    }

    /**
     * Used by the proxy-bid buttons. For a BUY_NOW lot, a value at or above the buy-now price is
     * first stepped below it, and the result goes to checkMaxBid rather than being placed
     * directly.
     */
    private fun submitBid(value: Double, lotId: Int, format: NumberFormat) {
        val lot = viewModel.getLot(lotId)
        val bid = if (lot.localStatus() == BUY_NOW) {
            if (value >= lot.buyNowPrice) clampBidAmount(value, lot)
            else value
        } else
            value

        viewModel.checkMaxBid(format, bid, lot)
    }

    /**
     * This reads as (!closed && !extended) || availableForExtendedBidding. A lot open for extended
     * bidding can be bid on even when the auction is closed or extended; any other lot needs the
     * auction open and not in extended bidding.
     */
    private fun canBid(lot: Lot) = !viewModel.isAuctionClosed() && !viewModel.isAuctionExtendedBidding() || lot.availableForExtendedBidding()

    private fun bindLotData(
        lot: Lot,
        currencyCode: String,
        tab: LotDataTab,
        bids: List<Bid>,
        isLoading: Boolean,
        lotController: LotController,
        isFavorite: Boolean
    ) {
        // One currency format, built from the current code, serves every amount in this bind.
        val numberFormat = CommonUtils.createCurrencyFormat(currencyCode)
        var winnerName = ""
        val status: LocalLotStatus = lot.localStatus()

        // For-sale and event-only lots show inventory text in the header's name slot. Other
        // statuses except NOT_ONLINE and BAD_TYPE show the winning bidder, or the "you" string
        // when the winner is the signed-in identity; NOT_ONLINE and BAD_TYPE keep an empty name.
        if (anyOf(status, FOR_SALE, EVENT_ITEM_ONLY)) {
            winnerName = getInventoryText(lot)
        } else if (nonOf(status,NOT_ONLINE,BAD_TYPE,EVENT_ITEM_ONLY)) {
            winnerName = lot.winningBidderName ?: ""
            if (lot.winnerId == SessionPrefs.getIdentity()) {
                winnerName = ResourceUtils.getString(R.string.you)
            }
        } else if (anyOf(status,FOR_SALE_SOLD,REGULAR_SOLD,BUY_NOW_SOLD)) {
        }

        // Each status picks its flipper page; only the bid, for-sale, buy-now and buy-now-sold
        // pages also get their controls bound from the lot.
        when (status) {
            NOT_ONLINE -> {
                setLotStatusView(LotSaleType.NOT_ONLINE)
            }
            REGULAR_BID -> {
                setLotStatusView(LotSaleType.REGULAR_BID)
                bindBidSection(lot, numberFormat)
            }
            FOR_SALE -> {
                setLotStatusView(LotSaleType.FOR_SALE)
                bindForSaleSection(lot, numberFormat)
            }
            REGULAR_SOLD -> {
                setLotStatusView(LotSaleType.REGULAR_SOLD)
            }
            FOR_SALE_SOLD -> {
                setLotStatusView(LotSaleType.FOR_SALE_SOLD)
            }
            BUY_NOW -> {
                setLotStatusView(LotSaleType.BUY_NOW)
                bindBuyNowSection(lot, numberFormat)
            }
            BUY_NOW_SOLD -> {
                setLotStatusView(LotSaleType.BUY_NOW_SOLD)
                updateBuyNowSoldText(lot, numberFormat)
            }
            NOT_PROMOTED_LIVE -> {
                setLotStatusView(LotSaleType.NOT_PROMOTED_LIVE)
            }
            BAD_TYPE -> {
                setLotStatusView(LotSaleType.BAD_TYPE)
            }
            EVENT_ITEM_ONLY -> {
                setLotStatusView(LotSaleType.EVENT_ONLY)
            }
        }
        // The list is rebuilt in full on every bind; the bid info row is hidden for FOR_SALE,
        // FOR_SALE_SOLD and EVENT_ITEM_ONLY lots.
        lotController.setData(
            buildLotItems(
                lot = lot,
                bidderName = winnerName,
                numberFormat = numberFormat,
                showBidInfo = (nonOf(status,FOR_SALE, FOR_SALE_SOLD, EVENT_ITEM_ONLY)),
                tab = tab,
                emptyBidsMessage = getEmptyBidsMessage(lot, status),
                bids =  bids,
                status = status,
                isLoading = isLoading,
                isFavorite = isFavorite
            )
        )
    }

    /**
     * Checks run in order. A for-sale lot with mobile bidding disabled still gets the for-sale
     * message, and a BAD_TYPE lot with mobile bidding disabled gets the live-bids message.
     */
    private fun getEmptyBidsMessage(lot: Lot, status: LocalLotStatus) =
        when {
            anyOf(status, FOR_SALE, FOR_SALE_SOLD) -> ResourceUtils.getString(R.string.empty_bids_list_for_sale)
            lot.disableMobileBidding -> ResourceUtils.getString(R.string.empty_live_bids_list)
            status == BAD_TYPE -> ResourceUtils.getString(R.string.empty_bad_type_bids_list)
            else -> ResourceUtils.getString(R.string.empty_bids_list)
        }

    private fun bindBidSection(lot: Lot, numberFormat: NumberFormat) {
        // Both bid buttons and the bid picker follow canBid; when bidding is not possible the
        // picker is hidden and the hint is shown instead.
        val canBid = canBid(lot)

        lot_action_bid_now.isEnabled = canBid
        lot_action_proxy_bid.isEnabled = canBid
        bid_view.isVisible = canBid
        text_live_auction_bidding_hint.isGone = canBid
        // During a pre-sale preview, lots not available in it get the not-open text; every other
        // non-biddable case gets the closed-auction text.
        if (viewModel.isPreSalePreview() && !lot.availableInPreSalePreview()) {
            text_live_auction_bidding_hint.text = ResourceUtils.getString(R.string.item_not_open)
        } else {
            text_live_auction_bidding_hint.text = ResourceUtils.getString(R.string.auction_is_closed_hint)
        }

        text_live_auction_bidding_hint.isVisible = !canBid
        bid_view.setMinBid(lot.minimumBidAmount)
        bid_view.setStep(lot.bidIncrement)

        // The picker resets to the minimum only when it is empty or below the new minimum, so a
        // value the user dialed in survives rebinds. With a minimum of 100 a current 150 is kept,
        // but if the minimum rises to 160 the picker restarts at 160.
        if (bid_view.currentValue == 0.0 || bid_view.currentValue < lot.minimumBidAmount) {
            bid_view.setup(numberFormat, lot.minimumBidAmount.toDouble(),
                numberFormat.currency.getSymbol(Locale.getDefault())
            )
        }

        // Listeners are rebound on each bind and read the picker's value at tap time. Bid Now goes
        // through placeBid with the "Bid" label; the proxy button goes through submitBid.
        ClickBinder.setOnClick(lot_action_bid_now) { placeBid("Bid", bid_view.currentValue, lot.id, numberFormat) }
        ClickBinder.setOnClick(lot_action_proxy_bid) { submitBid(bid_view.currentValue, lot.id, numberFormat) }

    }
    private fun bindForSaleSection(lot: Lot, numberFormat: NumberFormat) {
        // Same enable and hint rules as the bid section, applied to the fixed-price purchase view.
        val canBid = canBid(lot)
        fixed_purchase_view.isEnabled = canBid
        btn_for_sale_proxy_bid.isEnabled = canBid
        fixed_purchase_view.isVisible = canBid
        text_live_auction_bidding_hint_2.isGone = canBid
        if (viewModel.isPreSalePreview() && !lot.availableInPreSalePreview()) {
            text_live_auction_bidding_hint_2.text = ResourceUtils.getString(R.string.item_not_open)
        } else {
            text_live_auction_bidding_hint_2.text = ResourceUtils.getString(R.string.auction_is_closed_hint)
        }
        text_live_auction_bidding_hint_2.isVisible = !canBid

        // The chosen quantity is capped at the lot's remaining inventory.
        fixed_purchase_view.setMaxCount(lot.inventoryRemaining)
        // The unit price is set again when a single item is selected or when the view's per-item
        // price no longer equals the lot's buy-now price.
        if (fixed_purchase_view.itemsCount == 1 ||
            fixed_purchase_view.getPricePerItem() != lot.buyNowPrice.toDouble()) {
            fixed_purchase_view.setPriceWithFormat(lot.buyNowPrice, numberFormat)
        }

        fixed_purchase_view.setIsPuzzle(lot.isPuzzle)
        // A puzzle lot is offered as its whole remaining inventory at once.
        if (lot.isPuzzle){
            fixed_purchase_view.setQuantity(lot.inventoryRemaining)
        }

        ClickBinder.setOnClick(btn_for_sale_proxy_bid) {

            // Puzzle lots open the events page for this auction and lot. Other lots confirm the
            // chosen count at the view's total divided by that count, so a total of 60 for 3 items
            // gives 20 per item.
            if (lot.isPuzzle) {
                EventsPageActivity.start(requireContext(), viewModel.getAuctionGuid(), lot.id)
            } else {
                val totalItemsCount = fixed_purchase_view.itemsCount
                val singlePricePerItem = fixed_purchase_view.totalPrice / totalItemsCount
                showBuyNowDialog(
                    "Buy now for sale", singlePricePerItem,
                    totalItemsCount, lot, numberFormat
                )
            }

        }
    }

    private fun bindBuyNowSection(lot: Lot, numberFormat: NumberFormat) {
        // The full-price button is labeled with the buy-now price in the lot's currency.
        lot_action_buy_after_reserve.text = ResourceUtils.getFormattedString(R.string.buy_now_for,numberFormat.format(lot.buyNowPrice))
        // All three buy-now page actions and the picker follow canBid, and the hint text follows
        // the same rules as the bid section.
        val canBid = canBid(lot)
        lot_action_buy_after_reserve.isEnabled = canBid
        btn_after_reserve.isEnabled = canBid
        lot_action_bid_before_reserve.isEnabled = canBid
        bid_view_after.isVisible = canBid

        text_live_auction_bidding_hint_3.isGone = canBid

        if (viewModel.isPreSalePreview() && !lot.availableInPreSalePreview()) {
            text_live_auction_bidding_hint_3.text = ResourceUtils.getString(R.string.item_not_open)
        } else {
            text_live_auction_bidding_hint_3.text = ResourceUtils.getString(R.string.auction_is_closed_hint)
        }
        text_live_auction_bidding_hint_3.isVisible = !canBid


        // Same reset rule as the bid picker; the picker is then limited to the range from the
        // minimum bid up to the buy-now price.
        if (bid_view_after.currentValue == 0.0 || bid_view_after.currentValue < lot.minimumBidAmount) {
            bid_view_after.setup(numberFormat, lot.minimumBidAmount.toDouble(),
                numberFormat.currency.getSymbol(Locale.getDefault())
            )
        }
        bid_view_after.setStep(lot.bidIncrement)
        bid_view_after.setMinBid(lot.minimumBidAmount)
        bid_view_after.setMaxBid(lot.buyNowPrice)

        // The full-price button confirms one item at the buy-now price. btn_after_reserve places
        // the picked value with the "Buy Now" label, and the third button sends it through
        // submitBid, which steps it below the buy-now price.
        ClickBinder.setOnClick(lot_action_buy_after_reserve) {
            confirmBuyNow("Buy Now", lot.buyNowPrice, lot, numberFormat)
        }
        ClickBinder.setOnClick(btn_after_reserve) {
            placeBid("Buy Now", bid_view_after.currentValue, lot.id, numberFormat)
        }
        ClickBinder.setOnClick(lot_action_bid_before_reserve) {
            submitBid(bid_view_after.currentValue, lot.id, numberFormat)
        }
    }

    /**
     * A sold buy-now lot still shows the lot's buy-now price in the unavailable label.
     */
    private fun updateBuyNowSoldText(lot: Lot, numberFormat: NumberFormat) {
        lot_action_unavailable.text = ResourceUtils.getFormattedString(R.string.buy_now_for, numberFormat.format(lot.buyNowPrice))
    }

    /**
     * Limited stock shows the remaining count, unlimited stock a fixed string, and anything else
     * the sold-out text.
     */
    private fun getInventoryText(lot: Lot): String {
        return when {
            lot.hasLimitedInventory() -> ResourceUtils.getFormattedString(R.string.quantity_remaining, lot.inventoryRemaining.toString())
            lot.hasUnlimitedInventory() -> ResourceUtils.getString(R.string.unlimited_quantity)
            else -> ResourceUtils.getString(R.string.item_sold_out)
        }
    }

    /**
     * The enum ordinal is used as the child index, so the flipper's children must be laid out in
     * the same order as LotSaleType's constants.
     */
    private fun setLotStatusView(lotSaleType: LotSaleType) {
        lot_status_flipper.displayedChild = lotSaleType.ordinal
    }

    /**
     * Rows are built in this order: header, bid info, status, the thank-you message for a valid
     * puzzle that has one, lot info, tabs, then the selected tab's content.
     */
    private fun buildLotItems(lot: Lot, bidderName: String, numberFormat: NumberFormat,
        showBidInfo: Boolean, tab: LotDataTab, emptyBidsMessage: String, bids: List<Bid>, status: LocalLotStatus, isLoading: Boolean,
        isFavorite: Boolean): List<LotDetailsItem> {
        val items = mutableListOf<LotDetailsItem>()

        val currentUserId = SessionPrefs.getIdentity()
        // The winner highlight is dropped once the lot is in any of the three sold statuses.
        val isWinner = lot.winnerId == currentUserId &&
                nonOf(status,BUY_NOW_SOLD,REGULAR_SOLD,FOR_SALE_SOLD)
        items.add(LotDetailsItem.Header(bidderName,isWinner, lot,  contentOffset, isFavorite))
        // NOT_ONLINE lots show "-" for the increment and pass -1 as the bid count.
        val increment = if (status == NOT_ONLINE)
            "-" else
            numberFormat.format(lot.bidIncrement)

        val numberOfBids = if (status == NOT_ONLINE) -1 else lot.bidCount
        items.add(LotDetailsItem.BidInfo(numberOfBids, increment,
            lot.itemCode,showBidInfo, contentOffset))

        val forSaleLabel = getForSaleLabel(lot, status, numberFormat)

        // The status row is shown exactly when the bid-info row is not.
        items.add(LotDetailsItem.Status(forSaleLabel, !showBidInfo, contentOffset))
        if (lot.isValidPuzzle()) {
            lot.thankResponse?.let { items.add(LotDetailsItem.PuzzleThankMessage(it)) }
        }

        // The value is blank for event-only lots and for lots that hide their value; a priceless
        // lot shows a fixed string instead of an amount.
        val lotValue = when {
            status != EVENT_ITEM_ONLY && lot.showValue -> when {
                lot.valueAsPriceless -> ResourceUtils.getString(R.string.priceless_item)
                else-> numberFormat.format(lot.value)
            }
            else -> ""
        }

        // The minimum bid is blank for FOR_SALE, FOR_SALE_SOLD, NOT_ONLINE and EVENT_ITEM_ONLY
        // lots.
        items.add(
            LotDetailsItem.LotInfo(
                lotValue,
                if (!anyOf(status,FOR_SALE,FOR_SALE_SOLD,NOT_ONLINE,EVENT_ITEM_ONLY))  numberFormat.format(lot.minimumBidAmount) else "",
                lot.categoryName, lot.donor
            )
        )

        // The tab row switches to purchases mode for for-sale lots and for direct-purchase items.
        items.add(LotDetailsItem.LotTabs(tab,
            isPurchases = anyOf(status,FOR_SALE,FOR_SALE_SOLD) || lot.isDirectPurchaseItem))

        // The Details and Fine Print tabs show one text row; any other tab shows bid history.
        if (anyOf(tab,LotDataTab.DETAILS,LotDataTab.FINE_PRINT)) {
            items.add(LotDetailsItem.LotTabData(getTabText(tab, lot)))
        } else {
            // While history loads, a loader row comes first and any bids already held are still
            // listed under it.
            if (isLoading) {
                items.add(
                    LotDetailsItem.LotHistoryLoader(isLoading)
                )
                items.addAll(
                    bids.map {
                        LotDetailsItem.LotHistoryItem(
                            bidderName = getBidderDisplayName(
                                lot,
                                it
                            ),
                            bidDate = formatDayLabel(it.microtime),
                            bidTime = formatTimeLabel(it.microtime),
                            itemPrice =  formatBidAmount(it, numberFormat),
                            isCurrentUser = it.bidderId == currentUserId
                        )
                    }
                )
            } else {
                // Once loading is done, an empty history shows the status-specific message from
                // getEmptyBidsMessage.
                if (bids.isEmpty()) {
                    items.add(LotDetailsItem.LotHistoryEmptyItem(emptyBidsMessage))
                } else {
                    items.addAll(
                        bids.map {
                            LotDetailsItem.LotHistoryItem(
                                bidderName = getBidderDisplayName(
                                    lot,
                                    it
                                ),
                                bidDate = formatDayLabel(it.microtime),
                                bidTime = formatTimeLabel(it.microtime),
                                itemPrice =  formatBidAmount(it, numberFormat),
                                isCurrentUser = it.bidderId == currentUserId
                            )
                        }
                    )
                }
            }
        }

        return items
    }

    /**
     * A non-empty currentAmount takes priority over amount. It must hold a whole number such as
     * "250", because String.toInt throws NumberFormatException on text like "250.5".
     */
    private fun formatBidAmount(bid: Bid, numberFormat: NumberFormat): String {
            return if (bid.currentAmount.isNullOrEmpty()) {
                numberFormat.format(bid.amount)
            } else {
                numberFormat.format(bid.currentAmount.toInt())
            }
    }

    /**
     * Checked in order: puzzle, ticket, event-only (which shows the current price), then the plain
     * for-sale text.
     */
    private fun getForSaleLabel(lot: Lot, status: LocalLotStatus, numberFormat: NumberFormat): String {
        return when {
            lot.isPuzzle -> ResourceUtils.getString(R.string.puzzle)
            lot.isTicket -> ResourceUtils.getString(R.string.ticket)
            status == EVENT_ITEM_ONLY -> numberFormat.format(lot.currentPrice)
            else -> ResourceUtils.getString(R.string.for_sale)
        }
    }

    /**
     * Missing or empty text falls back to a placeholder string; tabs other than these two give an
     * empty string.
     */
    private fun getTabText(tab: LotDataTab, lot: Lot): String {
        return when (tab) {
            LotDataTab.DETAILS -> {
                val description = lot.description
                if (description.isNullOrEmpty()) ResourceUtils.getString(R.string.empty_description) else description
            }
            LotDataTab.FINE_PRINT -> {
                val notables = lot.notables
                if (notables.isNullOrEmpty()) ResourceUtils.getString(R.string.empty_fine_print) else notables
            }
            else -> ""
        }
    }

    /**
     * The purchaser name replaces the bidder name only when the lot shows purchaser names and the
     * bid has a non-blank one.
     */
    private fun getBidderDisplayName(lot: Lot, bid: Bid) = if (lot.showPurchaserNames && !bid.purchaserName.isNullOrBlank()) bid.purchaserName else bid.bidderName

    private fun formatTimeLabel(microtime: Long): String {
        return AppUtils.formatDate(microtime, "h:mm a")
    }

    private fun formatDayLabel(microtime: Long): String {
        return AppUtils.formatDate(microtime, "MMM dd")
    }

    /**
     * The full-price path always confirms exactly one item.
     */
    private fun confirmBuyNow(type: String, buyNowPrice: Int, lot: Lot, numberFormat: NumberFormat) {
        showBuyNowDialog(type, buyNowPrice.toDouble(), 1, lot, numberFormat)
    }

    private fun showBuyNowDialog(type: String, value: Double, numberOfItemsPurchased: Int, lot: Lot,
        numberFormat: NumberFormat) {
        // The default text names the lot and its buy-now price; for FOR_SALE lots it is replaced
        // below by a message that includes the quantity.
        var message =
            ResourceUtils.getFormattedString(R.string.confirm_buy_now, lot.name, numberFormat.format(lot.buyNowPrice))

        if (lot.localStatus() == FOR_SALE) {
            if (!lot.isAppeal) {
                // For non-appeal lots, earlier purchases of this lot are counted among the
                // purchased bids. If any are found, the message gives that count and the new
                // quantity instead of a total.
                val numberOfPurchasedForLot = viewModel.getCurrentBids().count { it.itemId == lot.id }
                if (numberOfPurchasedForLot > 0) {
                    message = ResourceUtils.getFormattedString(
                        R.string.confirm_buy_more,
                        numberOfPurchasedForLot.toString(), numberOfItemsPurchased.toString()
                    )
                } else {
                    // The total is quantity times unit price, so 3 items at 20 gives 60.
                    message = ResourceUtils.getFormattedString(
                        R.string.confirm_buy_now_many,
                        numberOfItemsPurchased.toString(), lot.name, numberFormat.format(numberOfItemsPurchased * value)
                    )
                }
            } else {
                // Appeal lots always get the quantity-and-total message, whatever was bought
                // before.
                message = ResourceUtils.getFormattedString(
                    R.string.confirm_buy_now_many,
                    numberOfItemsPurchased.toString(), lot.name, numberFormat.format(numberOfItemsPurchased * value)
                )
            }
        }

        val title = ""
        val okText = ResourceUtils.getString(R.string.ok)
        val cancelText = ResourceUtils.getString(R.string.btn_no)

        val alert = MaterialAlertDialogBuilder(requireContext(), R.style.AlertDialogHb_Bid)
        alert.setTitle(title)
        alert.setMessage(message)
        alert.setCancelable(true)
        // "No" only closes the dialog. "OK" sends the type label, unit price, quantity and lot
        // through PlaceLotBidClickListener.
        if (cancelText != null) alert.setNegativeButton(
            cancelText,
            DismissLotDialogListener(
                title,
                message,
                true,
                cancelText,
                okText,
                this,
                type,
                value,
                numberOfItemsPurchased,
                lot
            )
        )
        alert.setPositiveButton(
            okText, PlaceLotBidClickListener(
                title,
                message,
                true,
                cancelText,
                okText,
                this,
                type,
                value,
                numberOfItemsPurchased,
                lot
            )
        )
        alert.create()
        alert.show()
    }

    // Steps the bid down below the buy-now price, but never under the minimum bid
    private fun clampBidAmount(value: Double, lot: Lot): Double {
        // Example: with a buy-now price of 100 and an increment of 10, a value of 105 steps to 95.
        // With an increment of 30, a value of 100 steps to 70, and a minimum of 80 lifts it to 80.
        var bidAmount = value
        while (bidAmount >= lot.buyNowPrice) {
            bidAmount -= lot.bidIncrement
        }

        return if (bidAmount < lot.minimumBidAmount) {
            lot.minimumBidAmount.toDouble()
        } else {
            bidAmount
        }
    }

    // Height for the media area so that the name and info rows still fit above the bottom menu
    private fun computeMediaHeight(mediaContainer: View): Int {
        // Both branches come down to the available height minus the name and info heights, so the
        // video estimate cancels out. A 1080x1920 container with a 150 px menu, 200 px name and
        // 300 px info gives 1920-150-200-300 = 1270, and a short container can give a negative
        // result.
        val bottomMenuHeight = ResourceUtils.getDimensionPx(R.dimen.lot_bottom_menu_height)
        val width = mediaContainer.width
        val height = mediaContainer.height - bottomMenuHeight
        val videoMinHeight = (width / 1.6f).roundToInt()
        val viewsCombinedHeight = videoMinHeight +
            ResourceUtils.getDimensionPx(R.dimen.lot_name_height) +
            ResourceUtils.getDimensionPx(R.dimen.lot_item_info_height)
        return if (viewsCombinedHeight > height) {
            videoMinHeight - (viewsCombinedHeight - height)
        } else {
            videoMinHeight + (height - viewsCombinedHeight)
        }
    }

    private fun placeBid(type: String, bidAmount: Double, lotId: Int, numberFormat: NumberFormat) {
        // With bid confirmations on, the bid is placed only after "Yes" in a dialog; with them off
        // it is dispatched at once.
        if (SessionPrefs.isBidConfirmations()) {
            val title = ""
            val message = ResourceUtils.getFormattedString(R.string.place_new_bid, numberFormat.format(bidAmount))
            val okText = ResourceUtils.getString(R.string.btn_yes)
            val cancelText = ResourceUtils.getString(R.string.btn_no)

            val alert = MaterialAlertDialogBuilder(requireContext(), R.style.AlertDialogHb_Bid)
            alert.setTitle(title)
            alert.setMessage(message)
            alert.setCancelable(true)
            if (cancelText != null) alert.setNegativeButton(
                cancelText,
                DialogDismissListener(
                    title,
                    message,
                    true,
                    cancelText,
                    okText,
                    this,
                    type,
                    bidAmount,
                    lotId
                )
            )
            // Only the positive button places the bid; it carries the type label, amount and lot
            // id into PlaceBidClickListener.
            alert.setPositiveButton(
                okText, PlaceBidClickListener(
                    title,
                    message,
                    true,
                    cancelText,
                    okText,
                    this,
                    type,
                    bidAmount,
                    lotId
                )
            )
            alert.create()
            alert.show()
        } else {
            viewModel.placeBid(
                type,
                bidAmount,
                lotId
            )
        }
    }

    private fun updateAuctionHint(hint: String?) {
        // An empty message falls back to the default live-auction hint; the safe call skips the
        // update when the view is absent.
        if (hint!="") {
            live_auction_hint?.text = hint
        } else {
            live_auction_hint?.text = resources.getText(R.string.live_auction_hint)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * The lot id is stored under "lot_id", the key onViewCreated reads back; a fragment
         * created without it closes its activity.
         */
        fun newInstance(lotId: Int): LotDetailsFragment {
            val fragment = LotDetailsFragment()
            val args = Bundle()
            CommonUtils.bundlePutInt(args, "lot_id", lotId)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The bid count argument is ignored: any change to the selected lot's bid count reloads bid
     * history for the lot id given at construction.
     */
    class IndexSelectedListener(val viewModel: LotPageViewModel, val fragment: LotDetailsFragment, val lotIndex: Int, val controller: LotController) : (Int) -> Unit {
        override fun invoke(selectedIndex: Int) {

            viewModel.loadBidsHistory(lotIndex)
        }

    }

    /**
     * invoke hands the tab to onTabSelected, which loads history only for the History tab.
     */
    class HistoryTabListener(val viewModel: LotPageViewModel, val fragment: LotDetailsFragment, val lotIndex: Int, val controller: LotController) : (LotDataTab) -> Unit {
        override fun invoke(tab: LotDataTab) {
            onTabSelected(tab)
        }

        fun onTabSelected(tab: LotDataTab) {
            if (tab == LotDataTab.HISTORY)
                viewModel.loadBidsHistory(lotIndex)
        }

    }

    /**
     * Negative-button listener for the bid confirmation; onClick does nothing, so tapping it only
     * lets the dialog close.
     */
    class DialogDismissListener(val title: String, val message: String, val cancelable: Boolean, val positiveText: String, val negativeText: String, val fragment: LotDetailsFragment, val auctionGuid: String, val bidAmount: Double, val quantity: Int) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            // Nothing to do; the dialog just closes.
        }

    }

    /**
     * Positive-button listener: auctionGuid receives placeBid's type label and quantity receives
     * the lot id, and onClick passes them in that order to the view model's placeBid.
     */
    class PlaceBidClickListener(val title: String, val message: String, val cancelable: Boolean, val positiveText: String, val negativeText: String, val fragment: LotDetailsFragment, val auctionGuid: String, val bidAmount: Double, val quantity: Int) : DialogInterface.OnClickListener {

        override fun onClick(dialog: DialogInterface?, which: Int) {
            fragment.viewModel.placeBid(auctionGuid, bidAmount, quantity)
        }

    }


    /**
     * On OK, the view model's buyNow gets the type label, unit price, quantity and the lot's id.
     */
    class PlaceLotBidClickListener(val title: String, val message: String, val cancelable: Boolean, val positiveText: String, val negativeText: String, val fragment: LotDetailsFragment, val auctionGuid: String, val bidAmount: Double, val quantity: Int, val lot: Lot) : DialogInterface.OnClickListener {

        override fun onClick(dialog: DialogInterface?, which: Int) {
            fragment.viewModel.buyNow(auctionGuid, bidAmount, quantity, lot.id)
        }

    }

    /**
     * Negative-button listener for the purchase confirmation; tapping it only closes the dialog.
     */
    class DismissLotDialogListener(val title: String, val message: String, val cancelable: Boolean, val positiveText: String, val negativeText: String, val fragment: LotDetailsFragment, val auctionGuid: String, val bidAmount: Double, val quantity: Int, val lot: Lot) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            // Nothing to do; the dialog just closes.
        }

    }
}
