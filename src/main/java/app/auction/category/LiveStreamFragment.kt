/*
 * Drives a live-stream auction screen that shows either a YouTube player or an embedded web
 * stream, a thermometer of auction revenue against goal, and a promo area chosen by the stream
 * state. Once the YouTube player is ready, initEvents subscribes to the view model's liveStream
 * and auction data. The first stream state sets everything up; each later state is diffed against
 * previousState so only what changed is reloaded. An Item promo block flows through bindLotItem
 * into a flipper section for the lot's sale type and a list of detail rows. Bids and purchases go
 * through confirmation dialogs whose listeners call back into the view model, and a companion flag
 * tracks whether the stream socket channel is connected.
 */
package app.auction.category

import app.common.util.nonNull
import android.content.DialogInterface
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.rendarel.android.data.models.AuctionStreamStatus
import com.rendarel.android.data.models.LiveStreamPromoBlock
import com.rendarel.android.data.models.LiveStreamProvider
import com.rendarel.android.data.models.LiveStreamState
import com.rendarel.android.data.models.LiveStreamViewingRestriction
import com.rendarel.android.data.models.LocalLotStatus
import com.rendarel.android.data.models.anyOf
import com.rendarel.android.data.models.localStatus
import com.rendarel.android.data.models.nonOf
import com.rendarel.android.data.models.local.Auction
import com.rendarel.android.data.models.local.Bid
import com.rendarel.android.data.models.local.Lot
import com.rendarel.android.data.services.SocketService
import com.rendarel.android.geneticssale.R
import com.rendarel.android.screens.activities.events_www_page.EventsPageActivity
import com.rendarel.android.screens.auctiondetails.category.adapter.livestream.LivestreamController
import com.rendarel.android.screens.main.MainActivity
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import app.base.ui.BaseVmFragment as BaseFragment
import app.common.util.ResourceUtils
import app.common.util.ViewUtils
import app.common.util.toCurrencyFormat
import app.lotdetails.LotSaleType
import app.lotdetails.LotDetailsCallbacks
import app.lotdetails.item.LotDetailsItem
import app.lot.row.LotModel
import app.ui.dialog.click.setOnSafeClick
import app.util.SessionPrefs
import app.util.createWeakRef
import app.util.toDateString
import kotlinx.android.synthetic.main.fragment_livestream.*
import java.text.NumberFormat
import java.util.Locale
import kotlin.math.absoluteValue
import kotlin.math.roundToInt

/**
 * A simple [Fragment] subclass.
 */
class LiveStreamFragment :
    BaseFragment<LotDetailsViewModel>(LotDetailsViewModel::class, true) {

    companion object {
        /**
         * Held in the companion, so one flag is shared by every instance; it is set by
         * startStreamConnection and cleared by stopStreamConnection and onDestroyView.
         */
        private var streamConnected = false

        /**
         * Read-only view of the shared flag; the same value isActive returns.
         */
        val isStreamConnected: Boolean get() = streamConnected

        /** True while the live stream page shows (its stream channel is connected). */
        fun isActive(): Boolean = streamConnected
    }

    override fun getLayoutId(): Int = R.layout.fragment_livestream

    // region Views

    private var livestreamController: LivestreamController? = null
    private var player: YouTubePlayer? = null
    private var previousState: LiveStreamState? = null

    // endregion

    private var currentLot: Lot? = null

    /**
     * Starts from the activity's initial value and is replaced by measureScrollOffset once the
     * content view is laid out; rows built before that carry the initial value.
     */
    private var scrollOffset = MainActivity.initialScrollOffset()

    /**
     * Snap limit in pixels; an idle lot row is scrolled back into place only when its top is at
     * most this far from zero.
     */
    private val scrollThreshold = ResourceUtils.dpToPx(38)

    /**
     * Held through a weak reference, so it may be null and the scroll callbacks are then skipped.
     */
    private val scrollStateListener: LotDetailsCallbacks? by createWeakRef<LotDetailsCallbacks>()

    /**
     * Only called in the diff branch of the liveStream observer, after the first state has been
     * stored, so it does not throw there.
     */
    private fun getPreviousState() = previousState?: throw UninitializedPropertyAccessException("previousState")

    /**
     * Each branch shows exactly the views its block needs and hides the others, so switching
     * between any two blocks leaves no stale view visible.
     */
    private fun applyPromoBlock(promoBlock: LiveStreamPromoBlock) {
        when (promoBlock) {
            is LiveStreamPromoBlock.Nothing -> {
                // Nothing has three cases; all share this layout and differ only in the status
                // text and, for Scheduled and Complete, the date shown.
                visible(no_auction_indicator)
                gone(menu_root)
                gone(donationView)
                gone(bids_recycler)
                gone(view_flipper)
                when (promoBlock) {
                    is LiveStreamPromoBlock.Nothing.Live -> {
                        view_status_text.setText(R.string.we_are_live)
                    }
                    is LiveStreamPromoBlock.Nothing.Scheduled -> {
                        view_date.text = promoBlock.startDate.toDateString("E LLL d, y  hh:mm aa z")
                        view_status_text.setText(R.string.scheduled_for)
                    }
                    is LiveStreamPromoBlock.Nothing.Complete -> {
                        view_date.text = promoBlock.endDate.toDateString("E LLL d, y  hh:mm aa z")
                        view_status_text.setText(R.string.livestream_complete)
                    }
                }
            }
            is LiveStreamPromoBlock.SponsorImageAndText -> {
                // Sponsor block: the text is set directly and Glide loads the image URL
                // asynchronously into the image view.
                visible(menu_root)
                gone(donationView)
                gone(bids_recycler)
                gone(no_auction_indicator)
                gone(view_flipper)
                sponsorsView.text = promoBlock.text
                Glide.with(requireContext())
                    .load(promoBlock.imageUrl)
                    .into(view_sponsor_image)
            }
            is LiveStreamPromoBlock.Item -> {
                // Item block: the lot list and the flipper with the lot's buy or bid controls are
                // shown, and bindLotItem fills both.
                visible(bids_recycler)
                visible(view_flipper)
                gone(menu_root)
                gone(no_auction_indicator)
                gone(donationView)
                bindLotItem(promoBlock)
            }

            is LiveStreamPromoBlock.Donation -> {
                // Donation block only changes visibility; the donate button's click is wired once
                // in initEvents.
                visible(donationView)
                gone(menu_root)
                gone(bids_recycler)
                gone(no_auction_indicator)
                gone(view_flipper)
            }
        }
    }

    /**
     * Fills the thermometer from the auction's revenue and goal amounts, prefixing each with the
     * currency symbol.
     */
    private fun applyAuctionStats(auction: Auction) {
        view_auction_name.text = auction.organizationName ?: ""

        view_value.text = auction.currencySymbol + auction.revenueForThermometer
        view_goal.text = auction.currencySymbol + auction.goalFotThermometer

        // A zero goal counts as 100% and zero revenue as 0%, and the first guards against division
        // by zero. Example: revenue 250 and goal 1000 give 250 / (1000 / 100.0) = 25. Revenue 1500
        // gives 150.
        val rawPercents: Int = when {
            auction.goalFotThermometer == 0 -> 100
            auction.revenueForThermometer == 0 -> 0
            else -> (auction.revenueForThermometer.div(auction.goalFotThermometer / 100.0)).toInt()
        }

        progress_view.labelText = "$rawPercents%"
        // The label keeps the raw figure, for example "150%", while the bar is capped at 100 so it
        // never overfills.
        progress_view.progress = if (rawPercents > 100) 100f else rawPercents.toFloat()
        progress_view.progressAnimate()
    }

    /**
     * Called once from onViewCreated; wires the buttons, sets up the list, and registers the data
     * observers only after the player is ready.
     */
    private fun initEvents() {
        btn_donate_now_stream.setOnSafeClick {
            viewModel.donate()
        }

        // If the content is already laid out with no layout pending, the offset is measured now;
        // otherwise a one-shot layout listener measures it after the next layout, because width
        // and height are zero before then.
        ViewCompat.isLaidOut(lot_details_content).takeIf { it && !lot_details_content.isLayoutRequested }?.also {
            scrollOffset = measureScrollOffset(lot_details_content)
        } ?: lot_details_content.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                right1: Int,
                bottom1: Int
            ) {
                // Removes itself first so the offset is measured only on the first layout pass,
                // not on every later change.
                v.removeOnLayoutChangeListener(this)
                scrollOffset = measureScrollOffset(v)
            }

        })

        btn_buy_tickets_stream.setOnSafeClick {
            viewModel.openBuyTickets()
        }

        btn_register_from_stream.setOnSafeClick {
            viewModel.startAssignAndPost()
        }

        // The controller's adapter backs the list, and bindLotItem later pushes rows into it
        // through setData.
        livestreamController = LivestreamController()

        bids_recycler.apply {
            if(visibility != View.VISIBLE)
                visibility = View.VISIBLE

            // An instant item animator and a fixed size keep row updates from animating or
            // relaying out the list as lot data refreshes.
            itemAnimator = ViewUtils.createInstantItemAnimator()

            layoutManager = LinearLayoutManager(requireContext())
            adapter = livestreamController?.adapter
            setHasFixedSize(true)
        }

        // Everything inside runs only when the YouTube player is ready, so neither the stream
        // state nor the auction stats are observed before then.
        bindYouTubePlayer { youtube ->
            player = youtube

            viewModel.run {

                // Handles each non-null stream state: the first one does a full setup, later ones
                // compare against previousState and update only what differs.
                observeLiveData(liveStream.nonNull()) {

                    // First state: nothing has been shown yet, so the provider, the restriction
                    // banners and the promo block are all applied unconditionally.
                    if (previousState == null) {
                        when (it.provider) {
                            is LiveStreamProvider.YouTube -> {
                                // Only a stream that is ON and whose viewing is Allowed starts
                                // playing with loadVideo; in every other case the video is only
                                // cued and the player UI stays hidden.
                                if(it.status == AuctionStreamStatus.ON && it.liveStreamViewingRestriction is LiveStreamViewingRestriction.Allowed) {
                                    (view_stream as YouTubePlayerView).getPlayerUiController().showUi(true)
                                    youtube.loadVideo((it.provider as LiveStreamProvider.YouTube).videoId, 0f)
                                }
                                else {
                                    (view_stream as YouTubePlayerView).getPlayerUiController().showUi(false)
                                    youtube.cueVideo((it.provider as LiveStreamProvider.YouTube).videoId, 0f)
                                }
                            }
                            is LiveStreamProvider.Millicast -> {
                                // Web-embedded stream: the player view is hidden and the
                                // provider's embed code is loaded into the web view; the code must
                                // be non-null here.
                                gone(view_stream)
                                loadDescriptionHtml((it.provider as LiveStreamProvider.Millicast).embeddedCode!!)
                            }
                        }

                        // At most one of the two banners is shown: register or purchase, chosen by
                        // the restriction; any other restriction hides both.
                        when(it.liveStreamViewingRestriction){
                            is LiveStreamViewingRestriction.NeedRegisterForThisAuction -> visible(live_stream_auction_need_register)
                            is LiveStreamViewingRestriction.NeedPurchaseTicket -> visible(live_stream_auction_need_purchase)
                            else -> {
                                gone(live_stream_auction_need_register)
                                gone(live_stream_auction_need_purchase)
                            }
                        }

                        // Applied even if the block matches a default, because nothing has been
                        // shown yet.
                        applyPromoBlock(it.promoBlock)
                    }
                    else if(it != getPreviousState()) {
                        // Reached only when the new state differs from the previous one; equal
                        // states fall through and only previousState is reassigned.
                        val provider = it.provider
                        val previousProvider = getPreviousState().provider

                        val status = it.status
                        val previousStatus = getPreviousState().status

                        when {
                            // Switching to a web stream reloads the HTML only when the previous
                            // provider was not a web stream or its embed code differs, then pauses
                            // and hides the YouTube player.
                            provider is LiveStreamProvider.Millicast -> {
                                if(previousProvider !is LiveStreamProvider.Millicast ||
                                        previousProvider.embeddedCode != provider.embeddedCode
                                    ){
                                    loadDescriptionHtml(provider.embeddedCode!!)
                                }

                                player?.pause()
                                gone(view_stream)
                            }
                            // YouTube: the web view is hidden and the player shown, whichever
                            // provider came before.
                            provider is LiveStreamProvider.YouTube -> {
                                gone(view_webview)
                                visible(view_stream)

                                // With an unchanged status, a changed URL or provider only cues
                                // the new video; play or pause state is left as it was.
                                if(status == previousStatus) {
                                    if(previousProvider !is LiveStreamProvider.YouTube ||
                                        previousProvider.url != provider.url) {
                                        player?.cueVideo(
                                            provider.videoId,
                                            0f
                                        )
                                    }
                                } else {
                                    //initialize new video if changed
                                    if(previousProvider !is LiveStreamProvider.YouTube ||
                                        previousProvider.url != provider.url) {
                                        player?.cueVideo(provider.videoId, 0f)
                                    }

                                    // A status change decides playback: ON with Allowed shows the
                                    // UI and plays; ON with a restriction, or any other status,
                                    // hides the UI and pauses.
                                    when (status) {
                                        AuctionStreamStatus.ON -> {
                                            if(it.liveStreamViewingRestriction == LiveStreamViewingRestriction.Allowed) {
                                                (view_stream as YouTubePlayerView).getPlayerUiController().showUi(true)
                                                player?.play()
                                            }
                                            else {
                                                (view_stream as YouTubePlayerView).getPlayerUiController().showUi(false)
                                                player?.pause()
                                            }
                                        }
                                        else -> {
                                            (view_stream as YouTubePlayerView).getPlayerUiController().showUi(false)
                                            player?.pause()
                                        }
                                    }
                                }
                            }
                        }

                        // The promo block is reapplied only when it differs, so a stable lot block
                        // does not rebind on every state change.
                        if(getPreviousState().promoBlock != it.promoBlock) {
                            applyPromoBlock(it.promoBlock)
                        }

                        // When a register or purchase restriction appears, its banner is shown and
                        // playback paused; a lifted restriction hides both banners.
                        if(getPreviousState().liveStreamViewingRestriction != it.liveStreamViewingRestriction){
                            when(it.liveStreamViewingRestriction){
                                is LiveStreamViewingRestriction.NeedRegisterForThisAuction -> {
                                    visible(live_stream_auction_need_register)
                                    player?.pause()
                                }
                                is LiveStreamViewingRestriction.NeedPurchaseTicket -> {
                                    visible(live_stream_auction_need_purchase)
                                    player?.pause()
                                }
                                else -> {
                                    gone(live_stream_auction_need_register)
                                    gone(live_stream_auction_need_purchase)
                                }
                            }
                        }
                    }
                    // Stored after every emission, equal or not, so the next state is always
                    // compared with the latest one.
                    previousState = it
                }

                // Assumes the auction value is non-null whenever it is emitted.
                observeLiveData(auction) {
                    applyAuctionStats(it!!)
                }
            }
        }

        // Snaps the lot row into place when scrolling stops and tells the weak listener whether
        // that row is at rest at the top.
        bids_recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // Only a finished scroll may snap; reacting mid-drag or mid-fling would fight the
                // user.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) return

                // No holder at position 0 means the lot row is off screen, so there is nothing to
                // snap.
                val holder = ViewUtils.findViewHolderAt(recyclerView, 0) ?: return

                if (holder.model is LotModel) {
                    val translate = holder.itemView.top

                    // Scrolling by the row's top moves it back to zero. Example: a top of -30 px
                    // within the threshold scrolls by -30 px, so the row sits flush again.
                    scrollRecyclerBy(translate, recyclerView)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // top of the lot row at position 0, -1 if it isn't there
                val translate = ViewUtils.findViewHolderAt(recyclerView, 0)?.let {
                    if (it.model is LotModel)
                        it.itemView.top
                    else -1
                }?: -1

                // Only a lot row exactly at the top counts as at rest and triggers onRefresh; any
                // other offset, or a missing row (-1), triggers onClose.
                if (translate != 0) {
                    scrollStateListener?.onClose()
                } else {
                    scrollStateListener?.onRefresh()
                }
            }
        })

    }

    /**
     * Unhooks and releases the player, clears the shared connected flag and leaves the socket
     * stream channel, all before super while the context and view model are still reachable.
     */
    override fun onDestroyView() {
        view_stream?.let { lifecycle.removeObserver(it) }
        view_stream?.release()
        streamConnected = false
        SocketService.disconnectFromStreamChannel(
            requireContext(),
            viewModel.auctionGuid
        )
        super.onDestroyView()
    }

    /**
     * The absolute value lets the same threshold apply to rows pushed above (negative top) or
     * below the top. Example: at a threshold of 76 px, a top of 90 px is left alone.
     */
    private fun scrollRecyclerBy(translate: Int, recycler: RecyclerView) {
        if (translate.absoluteValue <= scrollThreshold)
            recycler.smoothScrollBy(0, translate)
    }

    /**
     * When bid confirmations are on in session prefs, a dialog shows the formatted amount and its
     * positive listener places the bid; when they are off, the bid goes straight to the view
     * model.
     */
    private fun showBidDialog(source: String, sum: Double, lotId: Int, format: NumberFormat) {

        if (SessionPrefs.isBidConfirmations()) {
            val placeNewBid =
                ResourceUtils.getFormattedString(
                    R.string.place_new_bid,
                    format.format(sum)
                )

            val yes = ResourceUtils.getString(R.string.btn_yes)
            val no = ResourceUtils.getString(R.string.btn_no)

            MaterialAlertDialogBuilder(
                requireContext(),
                R.style.AlertDialogHb_Bid
            )
                .setTitle("")
                .setMessage(placeNewBid)
                .setCancelable(true)
                .apply {
                    // The No button is added only when its string resolves to non-null.
                    if (no != null) setNegativeButton(
                        no,
                        BidNegativeListener(
                            "", placeNewBid,
                            true, no, yes, this@LiveStreamFragment,
                            source, sum, lotId
                        )
                    )
                }
                .setPositiveButton(
                    yes,
                    BidPositiveListener(
                        "", placeNewBid,
                        true, no, yes, this@LiveStreamFragment, source, sum, lotId
                    )
                )
                .apply {
                    create()
                    show()
                }
        } else {
            // No confirmation: the same arguments that the positive listener would pass.
            viewModel.placeNewBid(source, sum, lotId)
        }
    }

    /**
     * Builds the four detail rows for one lot, in order: header, bid info, status, lot info. Each
     * of the first three carries the current scrollOffset.
     */
    private fun buildLotItems(
        item: Lot, winningBidder: String, currencyFormat: NumberFormat,
        lotBidsEnabled: Boolean,
        emptyBidsMessage: String,
        bids: List<Bid>,
        lotStatus: LocalLotStatus,
        showActionMenu: Boolean
    ): List<LotDetailsItem> {
        val list = mutableListOf<LotDetailsItem>()

        // The winning highlight is on only while the current user is the winner and the lot is not
        // in any sold state.
        list += LotDetailsItem.LivestreamHeader(
            winningBidder,
            item.winnerId == SessionPrefs.getIdentity() && lotStatus.nonOf(
                LocalLotStatus.BUY_NOW_SOLD,
                LocalLotStatus.REGULAR_SOLD,
                LocalLotStatus.FOR_SALE_SOLD
            ),
            item,
            scrollOffset
        )

        // Lots that are not online show -1 bids and "-" as the increment, not real figures.
        list += LotDetailsItem.BidInfo(
            if (lotStatus == LocalLotStatus.NOT_ONLINE) -1 else item.bidCount,
            if (lotStatus == LocalLotStatus.NOT_ONLINE) "-" else currencyFormat.format(item.bidIncrement),
            item.itemCode, lotBidsEnabled, scrollOffset
        )

        // The status row's second argument is the inverse of lotBidsEnabled.
        list += LotDetailsItem.Status(
            getPriceText(item, lotStatus, currencyFormat), !lotBidsEnabled, scrollOffset
        )

        // Value is blank for event-only lots or when showValue is off; otherwise a priceless lot
        // shows the priceless text, and any other lot shows its formatted value.
        val value =
            if (lotStatus == LocalLotStatus.EVENT_ITEM_ONLY || !item.showValue) "" else if (item.valueAsPriceless) ResourceUtils.getString(
                R.string.priceless_item
            ) else currencyFormat.format(item.value)

        // Sale, sold-sale, not-online and event-only lots have no minimum bid, so that field is
        // blank.
        val minimumBid = when (lotStatus) {
            LocalLotStatus.FOR_SALE, LocalLotStatus.FOR_SALE_SOLD, LocalLotStatus.NOT_ONLINE, LocalLotStatus.EVENT_ITEM_ONLY -> ""
            else -> currencyFormat.format(item.minimumBidAmount)
        }

        list += LotDetailsItem.LotInfo(
            value, minimumBid, item.categoryName, item.donor
        )

        return list
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Events are wired only after super has set up the view, because initEvents touches the
        // layout's views.
        initEvents()
    }

    // region Buy now section

    private fun bindBuyNowSection(item: Lot, currencyFormat: NumberFormat) {
        // Labels the buy-now button with the lot's buy-now price in the auction's currency format.
        buyNowButton.text = ResourceUtils.getFormattedString(R.string.buy_now_for, currencyFormat.format(item.buyNowPrice))

        // The same flag enables the buy and bid buttons, shows the bid picker and hides the closed
        // hint, so these views never disagree.
        val isActive = isLotBiddable(item)

        buyNowButton.isEnabled = isActive
        placeBidButtonBuyNow.isEnabled = isActive
        placeBidCountBuyNow.isEnabled = isActive

        bidView.isVisible = isActive

        auction_is_closed_text.isVisible = !isActive

        // In pre-sale preview, a lot not yet open in preview shows the not-open text; otherwise
        // the closed hint is shown.
        if (viewModel.isPreSalePreviewMode && !item.availableInPreSalePreview()) {
            auction_is_closed_text.text = ResourceUtils.getString(R.string.item_not_open)
        } else {
            auction_is_closed_text.text = ResourceUtils.getString(R.string.auction_is_closed_hint)
        }

        auction_is_closed_text.isVisible = !isActive

        // Set value only when currentLot changes or user did not set any value before
        if (bidView.getCurrentValue().equals(0.0) || bidView.getCurrentValue() < item.minimumBidAmount || currentLot == null || currentLot!!.id != item.id) {
            bidView.setup(
                currencyFormat,
                item.minimumBidAmount.toDouble(),
                currencyFormat.currency.getSymbol(Locale.getDefault())
            )
        }

        // Step, minimum and maximum are set on every bind, so a changed increment or price applies
        // even when the chosen value is kept.
        bidView.setStep(item.bidIncrement)
        bidView.setMinBid(item.minimumBidAmount)
        // Capping the picker at the buy-now price keeps a plain bid from reaching the buy-now
        // amount through the picker.
        bidView.setMaxBid(item.buyNowPrice)

        // Buy Now always confirms a quantity of one at the buy-now price.
        buyNowButton.setOnSafeClick {
            confirmSingleBuyNow("Buy Now", item.buyNowPrice, item, currencyFormat)
        }

        placeBidButtonBuyNow.setOnSafeClick {
            showBidDialog(
                "Buy Now",
                bidView.getCurrentValue(),
                item.id,
                currencyFormat
            )
        }

        placeBidCountBuyNow.setOnSafeClick {
            submitBid(
                bidView.getCurrentValue(),
                item.id,
                currencyFormat
            )
        }

    }

    /**
     * Passes 1 as the fourth argument, which showBuyConfirmDialog treats as the item count.
     */
    private fun confirmSingleBuyNow(
        source: String,
        buyNowPrice: Int,
        item: Lot,
        currencyFormat: NumberFormat
    ) {
        showBuyConfirmDialog(source, buyNowPrice.toDouble(), 1, item, currencyFormat)
    }

    // endregion

    // region For sale section

    private fun bindForSaleSection(item: Lot, currencyFormat: NumberFormat) {
        // Reset first, so the limits, price and quantity below start from a fresh state on each
        // bind.
        purchaseView.reset()

        val isActive = isLotBiddable(item)

        purchaseView.isEnabled = isActive
        orderBtn.isEnabled = isActive

        purchaseView.isVisible = isActive

        auction_is_closed_text_bid_now.isVisible = !isActive
        if (viewModel.isPreSalePreviewMode && !item.availableInPreSalePreview()) {
            auction_is_closed_text_bid_now.text = ResourceUtils.getString(R.string.item_not_open)
        } else {
            auction_is_closed_text_bid_now.text = ResourceUtils.getString(R.string.auction_is_closed_hint)
        }

        auction_is_closed_text_bid_now.isVisible = !isActive

        // Stock left caps how many items can be chosen.
        purchaseView.setMaxCount(item.inventoryRemaining)

        // The price is rewritten when only one item is chosen or the shown unit price differs from
        // the buy-now price. This keeps a multi-item total at the same price.
        if (purchaseView.getItemsCount() == 1 || !purchaseView.getPricePerItem().equals(item.buyNowPrice.toDouble())) {
            purchaseView.setPriceWithFormat(item.buyNowPrice, currencyFormat)
        }

        purchaseView.setIsPuzzle(item.isPuzzle)

        // Puzzle lots fix the quantity at all remaining stock, and ordering opens the events page
        // for the auction and lot instead of a dialog.
        if (item.isPuzzle) {
            purchaseView.setQuantity(item.inventoryRemaining)
        }

        orderBtn.setOnSafeClick {
            if (item.isPuzzle) {
                EventsPageActivity.start(
                    requireContext(),
                    viewModel.auctionGuid,
                    item.id
                )
            } else {
                val count = purchaseView.getItemsCount()
                // Converts the total back to a unit price. Example: 3 items totalling 150 give 50,
                // and the dialog multiplies it back to 150.
                val sum = purchaseView.totalPrice / count
                showBuyConfirmDialog("Buy now for sale", sum, count, item, currencyFormat)
            }
        }

    }

    // endregion

    // region Regular bid section

    private fun bindBidSection(item: Lot, currencyFormat: NumberFormat) {
        // Same pattern as the buy-now section for the regular-bid picker, but without a maximum
        // bid.
        val isActive = isLotBiddable(item)

        placeBidButton.isEnabled = isActive
        placeBidCountButton.isEnabled = isActive

        bidView2.isVisible = isActive
        auction_is_closed_text_bid.isVisible = !isActive
        if (viewModel.isPreSalePreviewMode && !item.availableInPreSalePreview()) {
            auction_is_closed_text_bid.text = ResourceUtils.getString(R.string.item_not_open)
        } else {
            auction_is_closed_text_bid.text = ResourceUtils.getString(R.string.auction_is_closed_hint)
        }
        auction_is_closed_text_bid.isVisible = !isActive

        // Limits are set before the keep-or-reset check below, which compares the current value
        // with the same minimum.
        bidView2.setMinBid(item.minimumBidAmount)
        bidView2.setStep(item.bidIncrement)

        // Set value only when currentLot changes or user did not set any value before
        if (bidView2.getCurrentValue().equals(0.0) || bidView2.getCurrentValue() < item.minimumBidAmount || currentLot == null || currentLot!!.id != item.id) {
            bidView2.setup(
                currencyFormat,
                item.minimumBidAmount.toDouble(),
                currencyFormat.currency.getSymbol(Locale.getDefault())
            )
        }

        // Place Bid confirms first, when confirmations are on; the count button goes through
        // submitBid and checkMaxBid.
        placeBidButton.setOnSafeClick {
            showBidDialog("Bid", bidView2.getCurrentValue(), item.id, currencyFormat)
        }

        placeBidCountButton.setOnSafeClick {
            submitBid(bidView2.getCurrentValue(), item.id, currencyFormat)
        }
    }

    /**
     * Runs for each Item promo block; assumes the block's lot is non-null.
     */
    private fun bindLotItem(promoBlock: LiveStreamPromoBlock.Item) {
        val bids = viewModel.getBidsForLot(promoBlock.lot!!.id)

        val format = viewModel.auctionCurrencyCode.toCurrencyFormat()

        val status = promoBlock.lot!!.localStatus()
        // For-sale and event-only lots show stock text in the bidder slot. Other lots, except
        // those not online or of a bad type, show the winner's name, or the localized "you" when
        // the current user is winning.
        val winningBidder: String = when {
            status.anyOf(LocalLotStatus.FOR_SALE, LocalLotStatus.EVENT_ITEM_ONLY) -> {
                getQuantityText(promoBlock.lot!!)
            }
            status.nonOf(LocalLotStatus.NOT_ONLINE, LocalLotStatus.BAD_TYPE, LocalLotStatus.EVENT_ITEM_ONLY) -> {
                var name = promoBlock.lot!!.winningBidderName ?: ""
                if(promoBlock.lot!!.winnerId == SessionPrefs.getIdentity())
                    name = ResourceUtils.getString(R.string.you)
                name
            }
            status.anyOf(LocalLotStatus.FOR_SALE_SOLD, LocalLotStatus.REGULAR_SOLD, LocalLotStatus.BUY_NOW_SOLD) -> ""
            else -> ""
        }

        // Picks the flipper page for the status and, for biddable or buyable statuses, fills that
        // page's controls.
        when (status) {
            LocalLotStatus.BAD_TYPE -> setFlipperSection(LotSaleType.BAD_TYPE)
            LocalLotStatus.BUY_NOW -> {
                setFlipperSection(LotSaleType.BUY_NOW)
                bindBuyNowSection(promoBlock.lot!!, format)
            }
            LocalLotStatus.FOR_SALE -> {
                setFlipperSection(LotSaleType.FOR_SALE)
                bindForSaleSection(promoBlock.lot!!, format)
            }
            LocalLotStatus.NOT_ONLINE -> setFlipperSection(LotSaleType.NOT_ONLINE)
            LocalLotStatus.NOT_PROMOTED_LIVE -> {
                setFlipperSection(LotSaleType.NOT_PROMOTED_LIVE)
                val auction = viewModel.auction.value
                // The message is set only when it is not an empty string.
                if (auction?.liveAuctionMessage != "") {
                    promoted_live_message.text = auction?.liveAuctionMessage
                }
            }
            LocalLotStatus.REGULAR_BID -> {
                setFlipperSection(LotSaleType.REGULAR_BID)
                bindBidSection(promoBlock.lot!!, format)
            }
            LocalLotStatus.FOR_SALE_SOLD -> setFlipperSection(LotSaleType.FOR_SALE_SOLD)
            LocalLotStatus.BUY_NOW_SOLD -> {
                setFlipperSection(LotSaleType.BUY_NOW_SOLD)
                setBuyNowButtonText(promoBlock.lot!!, format)
            }
            LocalLotStatus.REGULAR_SOLD -> setFlipperSection(LotSaleType.REGULAR_SOLD)
            LocalLotStatus.EVENT_ITEM_ONLY -> setFlipperSection(LotSaleType.EVENT_ONLY)
        }


        // Sale, sold-sale and event-only lots are marked as not taking bids in the rows built
        // below.
        val enabled = status.nonOf(LocalLotStatus.FOR_SALE, LocalLotStatus.FOR_SALE_SOLD, LocalLotStatus.EVENT_ITEM_ONLY)

        livestreamController?.setData(
            buildLotItems(
                promoBlock.lot!!, winningBidder, format,
                enabled,
                getEmptyBidsMessage(promoBlock.lot!!, status), bids, status, false
            )
        )
        // Updated last, because the section binders above compare against the previously shown lot
        // to decide whether to reset their pickers.
        currentLot = promoBlock.lot
    }

    /**
     * Checks run in order, so a puzzle wins over a ticket. Event-only lots show their current
     * price, and everything else shows the for-sale text.
     */
    private fun getPriceText(item: Lot, lotStatus: LocalLotStatus, format: NumberFormat): String {
        return when {
            item.isPuzzle -> ResourceUtils.getString(R.string.puzzle)
            item.isTicket -> ResourceUtils.getString(R.string.ticket)
            lotStatus == LocalLotStatus.EVENT_ITEM_ONLY -> {
                format.format(item.currentPrice)
            }
            else -> ResourceUtils.getString(R.string.for_sale)
        }
    }

    /**
     * Order matters: sale statuses win first, then disabled mobile bidding, then a bad type;
     * anything else gets the default empty-bids text.
     */
    private fun getEmptyBidsMessage(item: Lot, lotStatus: LocalLotStatus): String {
        return when {
            lotStatus.anyOf(LocalLotStatus.FOR_SALE, LocalLotStatus.FOR_SALE_SOLD) -> ResourceUtils.getString(R.string.empty_bids_list_for_sale)
            item.disableMobileBidding -> ResourceUtils.getString(R.string.empty_live_bids_list)
            lotStatus == LocalLotStatus.BAD_TYPE -> ResourceUtils.getString(R.string.empty_bad_type_bids_list)

            else -> ResourceUtils.getString(R.string.empty_bids_list)
        }
    }

    /**
     * Relies on the flipper's children being in the same order as the LotSaleType constants.
     */
    private fun setFlipperSection(type: LotSaleType) {
        view_flipper.displayedChild = type.ordinal
        view_flipper.displayedChild = type.ordinal
    }

    /**
     * Sold buy-now page: labels its button with the buy-now price in the auction currency.
     */
    private fun setBuyNowButtonText(item: Lot, currencyFormat: NumberFormat) {
        buyNowButtonSold.text = ResourceUtils.getFormattedString(
            R.string.buy_now_for,
            currencyFormat.format(item.buyNowPrice)
        )
    }

    // endregion

    private fun isLotBiddable(lot: Lot): Boolean {
        return true
    }

    /**
     * Limited stock shows the count left, unlimited stock a fixed text, and anything else shows as
     * sold out.
     */
    private fun getQuantityText(lot: Lot): String {
        return when {
            lot.hasLimitedInventory() -> ResourceUtils.getFormattedString(R.string.quantity_remaining, lot.inventoryRemaining.toString())
            lot.hasUnlimitedInventory() -> ResourceUtils.getString(R.string.unlimited_quantity)
            else -> ResourceUtils.getString(R.string.item_sold_out)
        }
    }

    /**
     * Callers pass the item count as the fourth argument: 1 for a single buy-now, the chosen count
     * for a sale lot. The message uses that count times sum as the total.
     */
    private fun showBuyConfirmDialog(
        source: String,
        sum: Double,
        lotId: Int,
        lot: Lot,
        format: NumberFormat
    ) {

        // A non-appeal sale lot the user already has entries for in bidList gets the buy-more
        // text. A new purchase, or any appeal lot, gets the many-items text with the total.
        val buyItemsDialog = if (lot.localStatus() == LocalLotStatus.FOR_SALE) {
            if (!lot.isAppeal) {
                val validQuantity = viewModel.bidList.count {
                    it.itemId == lot.id
                }
                if (validQuantity > 0) {
                    ResourceUtils.getFormattedString(R.string.confirm_buy_more, validQuantity.toString(), lotId.toString())
                } else {
                    ResourceUtils.getFormattedString(
                        R.string.confirm_buy_now_many,
                        lotId.toString(),
                        lot.name,
                        format.format(lotId * sum)
                    )
                }
            } else {
                ResourceUtils.getFormattedString(
                    R.string.confirm_buy_now_many,
                    lotId.toString(),
                    lot.name,
                    format.format(lotId * sum)
                )
            }
        } else {
            // Other statuses confirm a single buy at the lot's buy-now price, not at sum.
            ResourceUtils.getFormattedString(
                R.string.confirm_buy_now,
                lot.name,
                format.format(lot.buyNowPrice)
            )
        }

        ResourceUtils.getString(R.string.ok).let { ok ->

            val no = ResourceUtils.getString(R.string.btn_no)

            MaterialAlertDialogBuilder(
                requireContext(),
                R.style.AlertDialogHb_Bid
            ).setTitle("")
                .setMessage(buyItemsDialog)
                .setCancelable(true)
                .apply {
                    // As in the bid dialog, No appears only when its string resolves; OK buys
                    // through the view model.
                    if (no != null) setNegativeButton(
                        no,
                        BuyNowNegativeListener(
                            "", buyItemsDialog,
                            true, no, ok, this@LiveStreamFragment,
                            source, sum, lotId, lot
                        )
                    )
                }
                .setPositiveButton(
                    ok,
                    BuyNowPositiveListener(
                        "", buyItemsDialog,
                        true, no, ok, this@LiveStreamFragment, source, sum, lotId, lot
                    )
                )
                .apply {
                    create()
                    show()
                }
        }
    }

    /**
     * Gives the height left for the image row once the bottom menu, name row and item info row are
     * removed from the view. The image height starts at width / 1.6.
     */
    private fun measureScrollOffset(root: View): Int {
        val heightMenu =
            ResourceUtils.getDimensionPixelSize(R.dimen.lot_bottom_menu_height)

        val width = root.width
        val height = root.height - heightMenu

        // Example: width 1080 gives an offset of 675.
        val offset = (width / 1.6F).roundToInt()

        // total height of the name, the image and the item info
        val itemsHeight =
            ResourceUtils.getDimensionPixelSize(R.dimen.lot_name_height) +
                    offset +
                    ResourceUtils.getDimensionPixelSize(R.dimen.lot_item_info_height)

        // Both branches come to height − name − info. Example: height 1760, name 100 and info 300
        // give 675 + (1760 − 1075) = 1360.
        return if(itemsHeight > height){
            offset - (itemsHeight - height)
        }else{
            offset + (height - itemsHeight)
        }
    }

    /**
     * Steps the amount down by the bid increment until it is below the buy-now price, then raises
     * it to the minimum bid if it fell below it. Example: 520, buy-now 500, increment 25 gives
     * 495.
     */
    private fun clampBidAmount(sum: Double, item: Lot): Double {
        var validSum = sum

        while (validSum >= item.buyNowPrice) {
            validSum -= item.bidIncrement
        }

        if (validSum < item.minimumBidAmount) {
            validSum = item.minimumBidAmount.toDouble()
        }

        return validSum
    }

    /**
     * Looks up the lot by id; a buy-now lot bid at or above its buy-now price is clamped first,
     * and any other bid is passed on unchanged to the view model's max-bid check.
     */
    private fun submitBid(
        sum: Double,
        lotId: Int,
        format: NumberFormat
    ) {
        val item = viewModel.getLot(lotId)

        val validSum = if (item.localStatus() == LocalLotStatus.BUY_NOW && sum >= item.buyNowPrice) clampBidAmount(
            sum,
            item
        ) else sum

        viewModel.checkMaxBid(format, validSum, item)
    }

    /**
     * Wraps the embed code in a zero-margin HTML page and loads it into the web view, with
     * JavaScript on and the screen kept awake.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun loadDescriptionHtml(description: String) {
        val html = HtmlBodyBuilder(description)
        val onPageLoaded = WebViewLoadCallback(this)

        // An empty embed leaves the web view as it was and shows nothing.
        if (description.isEmpty()) return

        val htmlData =
            "<html><body style=\"margin: 0; padding: 0\"><div class=\"container\">${html.invoke()} </div></body></html>"

        visible(view_webview)
        view_webview.keepScreenOn = true
        view_webview.settings.javaScriptEnabled = true
        view_webview.webViewClient =
            DescriptionWebViewClient(onPageLoaded)
        view_webview.loadData(htmlData, "text/html", "utf-8")
        view_webview.requestLayout()
    }

    /**
     * Registers the player view with the fragment lifecycle and runs the callback once the player
     * is ready; onDestroyView undoes both.
     */
    private fun bindYouTubePlayer(callback: (youtube: YouTubePlayer) -> Unit) {
        lifecycle.addObserver(view_stream)
        (view_stream as YouTubePlayerView).getYouTubePlayerWhenReady(PlayerCallback(callback))
    }

    /**
     * Leaves the stream channel for this auction and clears the shared flag.
     */
    fun stopStreamConnection() {
        streamConnected = false
        SocketService.disconnectFromStreamChannel(
            requireContext(),
            viewModel.auctionGuid
        )
    }

    /**
     * Joins the stream channel for this auction and sets the shared flag, so isActive reports
     * true.
     */
    fun startStreamConnection() {
        streamConnected = true
        SocketService.connectToStreamChannel(
            requireContext(),
            viewModel.auctionGuid
        )
    }

    /**
     * Writes visibility only when it changes.
     */
    private fun visible(view: View) {
        if (view.visibility != View.VISIBLE) view.visibility = View.VISIBLE
    }

    /**
     * Same pattern as visible, for GONE.
     */
    private fun gone(view: View) {
        if (view.visibility != View.GONE) view.visibility = View.GONE
    }

    /** "No" on the bid confirmation: the dialog just closes. */
    class BidNegativeListener(val title: String, val message: String, val cancelable: Boolean, val negativeText: String, val positiveText: String, val fragment: LiveStreamFragment, val source: String, val sum: Double, val lotId: Int) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
        }
    }

    /** "Yes" on the bid confirmation: places the bid. */
    class BidPositiveListener(val title: String, val message: String, val cancelable: Boolean, val negativeText: String, val positiveText: String, val fragment: LiveStreamFragment, val source: String, val sum: Double, val lotId: Int) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            // Uses the same source, sum and lot id that the dialog message was built from.
            fragment.viewModel.placeNewBid(source, sum, lotId)
        }
    }

    /** "No" on the buy-now confirmation: the dialog just closes. */
    class BuyNowNegativeListener(val title: String, val message: String, val cancelable: Boolean, val negativeText: String, val positiveText: String, val fragment: LiveStreamFragment, val source: String, val sum: Double, val quantity: Int, val lot: Lot) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
        }
    }

    /** "OK" on the buy-now confirmation: buys [quantity] of [lot] (the dialog's third number is the quantity). */
    class BuyNowPositiveListener(val title: String, val message: String, val cancelable: Boolean, val negativeText: String, val positiveText: String, val fragment: LiveStreamFragment, val source: String, val sum: Double, val quantity: Int, val lot: Lot) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            // Passes the unit price and the count, so the purchase matches the total the dialog
            // showed.
            fragment.viewModel.buyNow(source, sum, quantity, lot.id)
        }
    }
}
