/*
 * Shows a bidder's auction dashboard. It merges the auction, user, ticket count and three bid
 * lists from the view model into one debounced stream, builds a flat list of dashboard items
 * inside `withContext(scope)`, and hands that list to an Epoxy controller. Row swipes go back to
 * view model prompts through `handleSwipeAction`. If a section toggle arrives before the
 * controller has data, it is remembered in a pending flag and replayed after the next `setData`.
 * After each update the code waits for the list to have height, then shows or hides the tools
 * button.
 */
package app.auction.category

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import app.attrs.ViewIds
import app.base.ui.BaseVmFragment as BaseFragment
import app.common.util.CommonUtils
import app.common.util.LiveDataUtils
import app.common.util.ViewUtils
import app.ui.dialog.click.bindClick
import com.airbnb.epoxy.EpoxyRecyclerView
import com.rendarel.android.data.models.AuctionStatus
import com.rendarel.android.data.models.BidStatus
import com.rendarel.android.data.models.BidType
import com.rendarel.android.data.models.LocalLotStatus
import com.rendarel.android.data.models.LotStatus
import com.rendarel.android.data.models.localStatus
import com.rendarel.android.data.models.local.Auction
import com.rendarel.android.data.models.local.Bid
import com.rendarel.android.data.models.local.User
import com.rendarel.android.geneticssale.BuildConfig
import com.rendarel.android.geneticssale.R
import com.rendarel.android.screens.activities.manager_questions.ManagerQuestionActivity
import com.rendarel.android.screens.auctiondetails.category.adapter.dashboard.DashboardController
import com.rendarel.android.screens.auctiondetails.category.adapter.dashboard.DashboardItem
import com.rendarel.android.screens.auctiondetails.category.adapter.dashboard.DashboardItem.BidGroup
import com.rendarel.android.screens.auctiondetails.category.adapter.dashboard.DashboardItem.SwipeAction
import app.common.util.nonNull
import app.common.util.map
import app.common.util.mapNullable
import app.common.util.filter
import app.common.util.debounce
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DashboardFragment : BaseFragment<BiddingViewModel>(BiddingViewModel::class, true) {

    /**
     * Each pending flag is set when its section toggle runs while the controller holds no data.
     * The observer clears and replays it after the next `setData`.
     */
    private var winningPending = false
    private var losingPending = false
    private var purchasedPending = false

    override fun getLayoutId(): Int = R.layout.fragment_dashboard

    private val controller = DashboardController()

    private fun buildItems(
        auction: Auction,
        user: User,
        winningBids: List<Bid>,
        losingBids: List<Bid>,
        purchasedBids: List<Bid>,
        ticketsCount: Int,
    ): List<DashboardItem> {
        // The formatter is rebuilt on every call from the view model's current currency code. All
        // totals and child rows in one build share it.
        val currencyFormat = CommonUtils.createCurrencyFormat(viewModel.currencyCode)

        val winningTotal = winningBids.sumOf { it.amount.toDouble() }
        // Purchased rows count amount times quantity, while winning and losing rows count amount
        // only. For example, a purchased bid of 20 with quantity 3 adds 60.
        val purchasedTotal = purchasedBids.sumOf { (it.amount * it.quantity).toDouble() }
        val losingTotal = losingBids.sumOf { it.amount.toDouble() }
        // The headline total leaves out losing bids. With winning 100 and purchased 60, the total
        // shown is 160.
        val totalDashboard = winningTotal + purchasedTotal
        val isAuctionClosed = auction.status == AuctionStatus.CLOSED
        return buildList {
            // Two info items are added for the same auction and user, differing only in the
            // boolean argument.
            add(DashboardItem.InfoItem(auction, user, true))
            add(DashboardItem.InfoItem(auction, user, false))

            add(DashboardItem.BidsTotalItem(currencyFormat.format(totalDashboard)))

            add(
                DashboardItem.BidHeaderItem(
                    BidGroup.WINNING,
                    watchedBidsTotal = winningBids.size,
                    total = currencyFormat.format(winningTotal),
                ),
            )
            // On winning rows, a left swipe raises the max bid unless the lot is buy-now sold or
            // the auction is closed. A right swipe deletes the max bid only when the auction is
            // open, `maxAmount` is nonzero and the lot is not buy-now sold.
            winningBids.forEach { bid ->
                val isBuyNow = bid.item?.localStatus() == LocalLotStatus.BUY_NOW_SOLD
                add(
                    DashboardItem.BidChildItem(
                        status = BidGroup.WINNING,
                        bid = bid,
                        currencyFormat = currencyFormat,
                        leftAction = if (isBuyNow || isAuctionClosed) SwipeAction.NOP else SwipeAction.NEW_MAX_BID,
                        middleAction = SwipeAction.NOP,
                        rightAction =
                            if (isAuctionClosed || bid.maxAmount == 0 || isBuyNow) {
                                SwipeAction.NOP
                            } else {
                                SwipeAction.DELETE_MAX_BID
                            },
                    ),
                )
            }

            add(
                DashboardItem.BidHeaderItem(
                    BidGroup.LOSING,
                    watchedBidsTotal = losingBids.size,
                    total = currencyFormat.format(losingTotal),
                ),
            )
            // On losing rows, a regular-sold lot disables both bid and new max bid. The right
            // swipe is always NOP.
            losingBids.forEach { bid ->
                val isSold = bid.item?.localStatus() == LocalLotStatus.REGULAR_SOLD
                add(
                    DashboardItem.BidChildItem(
                        status = BidGroup.LOSING,
                        bid = bid,
                        currencyFormat = currencyFormat,
                        leftAction = if (isSold) SwipeAction.NOP else SwipeAction.BID,
                        middleAction = if (isSold) SwipeAction.NOP else SwipeAction.NEW_MAX_BID,
                        rightAction = SwipeAction.NOP,
                    ),
                )
            }

            add(
                DashboardItem.BidHeaderItem(
                    BidGroup.PURCHASED,
                    watchedBidsTotal = purchasedBids.size,
                    total = currencyFormat.format(purchasedTotal),
                ),
            )
            purchasedBids.forEach { bid ->
                val localStatus = bid.item?.localStatus()
                // Because `&&` binds tighter than `||`, this reads as: bid type BUY_NOW, or
                // (status WINNING and lot SOLD). A null item makes the second half false.
                val autoSold = bid.bidType == BidType.BUY_NOW ||
                    bid.status == BidStatus.WINNING && bid.item?.status == LotStatus.SOLD
                // Lots whose local status is EVENT_ITEM_ONLY also suppress buy more.
                val isOffLine = localStatus == LocalLotStatus.EVENT_ITEM_ONLY
                add(
                    DashboardItem.BidChildItem(
                        status = BidGroup.PURCHASED,
                        bid = bid,
                        currencyFormat = currencyFormat,
                        leftAction = when {
                            // Buy more is offered only while the auction is open and the bid is
                            // neither auto-sold nor event-item-only.
                            isAuctionClosed || autoSold || isOffLine -> SwipeAction.NOP
                            else -> SwipeAction.BUY_MORE
                        },
                        middleAction = SwipeAction.NOP,
                        rightAction = SwipeAction.NOP,
                    ),
                )
            }

            // The tickets header is added only when ticket sales are enabled, so its row and tap
            // callback disappear otherwise.
            if (auction.enableTicketSales) {
                add(
                    DashboardItem.TicketHeaderItem(
                        ticketsCount = ticketsCount,
                    ),
                )
            }

            // For this build flavor, a divider is appended as the very last item.
            if (BuildConfig.FLAVOR == "bidsports") {
                add(DashboardItem.DividerItem)
            }
        }
    }

    private fun handleSwipeAction(
        bid: Bid,
        action: SwipeAction,
    ) {
        val currencyFormat = CommonUtils.createCurrencyFormat(viewModel.currencyCode)
        // NOP and any other action fall through to the empty branch. Each prompt gets a formatter
        // built fresh from the current currency code.
        when (action) {
            SwipeAction.NEW_MAX_BID -> viewModel.checkMaxBid(bid, currencyFormat)
            SwipeAction.DELETE_MAX_BID -> viewModel.promptRemoveMaxBid(bid)
            SwipeAction.BID -> viewModel.promptBid(bid, currencyFormat)
            SwipeAction.BUY_MORE -> viewModel.promptBuyMore(bid, currencyFormat)
            else -> {/* do nothing */}
        }
    }

    private fun openTicketSales() {
        viewModel.openBuyTickets()
    }

    /**
     * `post` defers the work until the view's queue runs. If the controller has no data yet, only
     * the flag is set. Otherwise the current expanded state is inverted, so two calls restore the
     * original state.
     */
    fun toggleLosingSection() {
        requireView().post {
            if (controller.currentData == null) {
                losingPending = true
            } else {
                losingPending = false
                controller.toggleBidExpand(
                    !controller.isLosingExpanded,
                    BidGroup.LOSING,
                )
            }
        }
    }

    /**
     * Same pattern as `toggleLosingSection`, for the purchased group and its own pending flag.
     */
    fun togglePurchasedSection() {
        requireView().post {
            if (controller.currentData == null) {
                purchasedPending = true
            } else {
                purchasedPending = false
                controller.toggleBidExpand(
                    !controller.isPurchasedExpanded,
                    BidGroup.PURCHASED,
                )
            }
        }
    }

    /**
     * Same pattern as `toggleLosingSection`, for the winning group and its own pending flag.
     */
    fun toggleWinningSection() {
        requireView().post {
            if (controller.currentData == null) {
                winningPending = true
            } else {
                winningPending = false
                controller.toggleBidExpand(
                    !controller.isWinningExpanded,
                    BidGroup.WINNING,
                )
            }
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Group collapse and expand events are accepted but ignored here.
        controller.onGroupCollapseExpand = { }
        controller.onTicketsClicked = {
            openTicketSales()
        }
        controller.onItemClicked = viewModel::openLotFromBid
        controller.onSwipeActionClicked = ::handleSwipeAction
        controller.onShareClicked = viewModel::shareAuction
        // Opens the manager question screen with the AUCTION type and the auction id passed by the
        // controller.
        controller.onContactClicked = { auctionId ->
            val intent =
                Intent(requireContext(), ManagerQuestionActivity::class.java).apply {
                    putExtra(
                        "ManagerQuestionsType",
                        ManagerQuestionActivity.ManagerQuestionsType.AUCTION,
                    )
                    putExtra("auctionId", auctionId)
                }
            startActivity(intent)
        }
        controller.onCheckInGuestsItemClick = {
            viewModel.openCheckInGuests()
        }
        // The `!!` throws if the layout lacks this view. Tapping it opens the admin tools.
        requireView().findViewById<TextView>(ViewIds.tvAuctionTools)!!.bindClick {
            viewModel.openAdminTools()
        }

        // The divider decoration is added once here. The list adapter comes from the controller,
        // so later `setData` calls refresh it.
        requireView().findViewById<EpoxyRecyclerView>(ViewIds.rvDashboard)!!.apply {
            addItemDecoration(ViewUtils.getListDividerDecoration())
            adapter = controller.adapter
        }

        // The first triple holds auction, user and ticket count. The second holds purchased,
        // winning and losing bids. The destructuring below depends on this order.
        val data =
            LiveDataUtils.combineToPair(
                LiveDataUtils.combine3(
                    viewModel.auction,
                    viewModel.user,
                    viewModel.boughtTicketsCount,
                ),
                LiveDataUtils.combine3(
                    viewModel.purchasedBids,
                    viewModel.winningBids,
                    viewModel.losingBids
                )
            )

        // A 100 ms debounce merges bursts of emissions, such as several sources changing together,
        // into a single rebuild.
        observeLiveData(data.debounce(100L)) {
            val (auction,
                user,
                ticketsCount) = it.first
            val (
                purchasedBids,
                winningBids,
                losingBids) = it.second
            // `auction` and `user` are force-unwrapped, so a null in either throws while building
            // items.
            launch {
                controller.setData(
                    withContext(scope) {
                        buildItems(
                            auction!!,
                            user!!,
                            winningBids,
                            losingBids,
                            purchasedBids,
                            ticketsCount
                        )
                    }
                )
                // At most one pending flag is replayed per emission, checked in the order winning,
                // losing, purchased. Any other set flag waits for a later emission. The replayed
                // toggle posts again and now finds data, so it flips the section.
                if (winningPending) {
                    winningPending = false
                    toggleWinningSection()
                } else if (losingPending) {
                    losingPending = false
                    toggleLosingSection()
                } else if (purchasedPending) {
                    purchasedPending = false
                    togglePurchasedSection()
                }
                // Wait until the list has been laid out before updating the tools button
                val recyclerView = requireView().findViewById<EpoxyRecyclerView>(ViewIds.rvDashboard)!!
                // Polls every 50 ms until the list is at least 50 px tall. If the list never
                // grows, this keeps looping for as long as the coroutine runs.
                while (recyclerView.height < 50) {
                    delay(50)
                }
                val tvAuctionTools = requireView().findViewById<TextView>(ViewIds.tvAuctionTools)!!
                // Visibility is written only when it differs from the target. The button is shown
                // when `bidderAddItems` is true and gone otherwise.
                if (auction!!.bidderAddItems) {
                    if (tvAuctionTools.isVisible.not()) {
                        tvAuctionTools.isVisible = true
                    }
                } else {
                    if (tvAuctionTools.visibility != View.GONE) {
                        tvAuctionTools.visibility = View.GONE
                    }
                }
            }
        }

        // When `canBid` is true at view creation, ticket sales and tickets are opened right away,
        // before any data arrives.
        if (viewModel.canBid()) {
            openTicketSales()
            viewModel.openTickets()
        }
    }
}
