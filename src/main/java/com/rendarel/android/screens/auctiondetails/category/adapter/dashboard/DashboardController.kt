/*
 * Builds the auction dashboard list by sending each DashboardItem variant in buildModels to its
 * own builder, which adds Epoxy rows. The controller keeps the expansion state for the info
 * section and for the WINNING, LOSING and PURCHASED bid groups. A toggle changes the flags and
 * then passes a copy of the current items to setData, so the rows are built again with the new
 * state. The three lateinit models must be assigned before any data holding an EmptyItem,
 * DividerItem or TicketHeaderItem is built. The nullable callbacks are handed to the rows
 * unchanged.
 */
package com.rendarel.android.screens.auctiondetails.category.adapter.dashboard

import com.rendarel.android.data.models.local.Auction
import com.rendarel.android.data.models.local.Bid
import com.rendarel.android.data.models.local.User
import com.rendarel.android.helpers.AsyncEpoxyController

class DashboardController : AsyncEpoxyController<List<DashboardItem>>() {

    /**
     * Changes only through the info row's expand click, and any bid-group toggle resets it to
     * false.
     */
    private var isInfoExpanded = false
    /**
     * Setting one of these flags alone does not expand a group: getExpandValueFor also requires
     * that group to have at least one child item.
     */
    var isWinningExpanded = false
    var isLosingExpanded = false
    var isPurchasedExpanded = false

    /**
     * Stored once, so every rebuild gives the rows the same function instance instead of a new
     * lambda.
     */
    private val infoExpandListener = { value: Boolean -> toggleInfoExpand(value) }

    private val bidExpandListener: (value: Boolean, type: DashboardItem.BidGroup) -> Unit =
        { value, type -> toggleBidExpand(value, type) }

    /**
     * Reused across builds rather than created per build, and read without a null check, so it
     * must be set before buildModels reaches the matching item.
     */
    lateinit var checkInGuestsModel: CheckInGuestsModel_
    lateinit var poweredByModel: PoweredByModel_
    lateinit var ticketsHeaderModel: TicketsHeaderModel_

    var onShareClicked: ((Auction, User) -> Unit)? = null
    var onContactClicked: ((index: Int) -> Unit)? = null
    var onGroupCollapseExpand: ((Boolean) -> Unit)? = null
    var onItemClicked: ((Bid) -> Unit)? = null
    var onSwipeActionClicked: ((Bid, DashboardItem.SwipeAction) -> Unit)? = null
    var onCheckInGuestsItemClick: (() -> Unit)? = null
    var onTicketsClicked: (() -> Unit)? = null

    private fun buildInfoSection(info: DashboardItem.InfoItem) {
        // Build header or contact section
        when (info.isHeader) {
            true ->
                infoHeader {
                    id(info.auction.name)
                    info(info)
                }
            false -> {
                // Non-header info items produce a contact row only while the info section is
                // expanded. The header always produces its rows.
                if (isInfoExpanded)
                    contact {
                        id(info.auction.id, info.user.id)
                        onContactClick(onContactClicked)
                        info(info)
                    }
            }
        }

        // Header items also get the expandable details row
        if (info.isHeader) {
            // The header's details row carries the expand control, so the header must be in the
            // data for contact rows ever to be shown.
            infoDetails {
                id(info.auction.id)
                info(info)
                onShareClick(onShareClicked)
                onExpandClick(infoExpandListener)
                expanded(isInfoExpanded)
            }
        }
    }

    private fun buildBidsTotal(item: DashboardItem.BidsTotalItem) {
        bidCountModel {
            // The total price itself serves as the row id.
            id(item.totalPrice)
            totalPriceDisplay(item.totalPrice)
        }
    }

    private fun buildBidSection(item: DashboardItem.BidHeaderItem) {
        deviceTransport {
            id(item.type.name)
            item(item)
            // Shows as expanded only when the group has children and its flag is set.
            expanded(getExpandValueFor(item.type))
            onExpandChange(bidExpandListener)
        }
    }

    private fun buildTicketSection(item: DashboardItem.TicketHeaderItem) {
        // Updates the shared model's count and action on each build before adding it.
        ticketsHeaderModel
            .setTicketsCount(item.count)
            .setOnAction(onTicketsClicked)
            .addTo(this)
    }

    private fun buildChildSection(item: DashboardItem.BidChildItem) {
        // A child is dropped unless its group is expanded. For example, a LOSING child adds
        // nothing while isLosingExpanded is false.
        if (getExpandValueFor(item.status)) {
            bidChildModel {
                // Purchased rows are keyed by bid id plus item id. Other groups are keyed by item
                // id alone.
                if (item.status == DashboardItem.BidGroup.PURCHASED) {
                    id(item.bidData.id, item.bidData.itemId)
                } else {
                    id(item.bidData.itemId)
                }
                onItemClick(onItemClicked)
                onSwipe(onSwipeActionClicked)
                item(item)
            }
        }
    }

    private fun buildCheckInGuestsSection() {
        checkInGuestsModel.setOnAction(onCheckInGuestsItemClick)
        checkInGuestsModel.addTo(this)
    }

    private fun buildPoweredBySection() {
        poweredByModel.addTo(this)
    }

    private fun getExpandValueFor(type: DashboardItem.BidGroup): Boolean {
        // Recounts the children of every group from currentData on each call, and a null
        // currentData counts as zero. With two WINNING children and isWinningExpanded true,
        // WINNING yields true. LOSING with zero children yields false even if its flag is set.
        val winningCount = currentData?.filterIsInstance<DashboardItem.BidChildItem>()
            ?.count { it.status == DashboardItem.BidGroup.WINNING } ?: 0
        val losingCount = currentData?.filterIsInstance<DashboardItem.BidChildItem>()
            ?.count { it.status == DashboardItem.BidGroup.LOSING } ?: 0
        val purchasedCount = currentData?.filterIsInstance<DashboardItem.BidChildItem>()
            ?.count { it.status == DashboardItem.BidGroup.PURCHASED } ?: 0
        when (type) {
            DashboardItem.BidGroup.WINNING -> {
                if (winningCount > 0 && isWinningExpanded) {
                    return true
                }
            }
            DashboardItem.BidGroup.LOSING -> {
                if (losingCount > 0 && isLosingExpanded) {
                    return true
                }
            }
            DashboardItem.BidGroup.PURCHASED -> {
                if (purchasedCount > 0 && isPurchasedExpanded) {
                    return true
                }
            }
            else -> {
            }
        }
        return false
    }

    /**
     * Passes a new list holding the same items, so the rows are built again with the new flag.
     */
    private fun toggleInfoExpand(expanded: Boolean) {
        isInfoExpanded = expanded
        setData(currentData?.toMutableList())
    }

    fun toggleBidExpand(expanded: Boolean, type: DashboardItem.BidGroup) {
        // Any bid toggle collapses the info section, and at most one group stays expanded. For
        // example, expanding LOSING while WINNING is open leaves WINNING false and LOSING true.
        isInfoExpanded = false
        when (type) {
            DashboardItem.BidGroup.WINNING -> {
                isWinningExpanded = expanded
                isLosingExpanded = false
                isPurchasedExpanded = false
            }
            DashboardItem.BidGroup.LOSING -> {
                isWinningExpanded = false
                isLosingExpanded = expanded
                isPurchasedExpanded = false
            }
            DashboardItem.BidGroup.PURCHASED -> {
                isWinningExpanded = false
                isLosingExpanded = false
                isPurchasedExpanded = expanded
            }
            else -> {
            }
        }
        setData(currentData?.toMutableList())
        // Runs after setData with the value just applied, so listeners get the new expanded state.
        onGroupCollapseExpand?.invoke(expanded)
    }

    override fun buildModels(data: List<DashboardItem>) {
        // Rows are added in the order of the data, so the layout follows the item order supplied.
        for (item in data) {
            when (item) {
                is DashboardItem.InfoItem -> buildInfoSection(item)
                is DashboardItem.BidsTotalItem -> buildBidsTotal(item)
                is DashboardItem.BidHeaderItem -> buildBidSection(item)
                is DashboardItem.BidChildItem -> buildChildSection(item)
                // EmptyItem is matched as a single object, so it needs no type check.
                DashboardItem.EmptyItem -> buildCheckInGuestsSection()
                is DashboardItem.DividerItem -> buildPoweredBySection()
                is DashboardItem.TicketHeaderItem -> buildTicketSection(item)
            }
        }
    }
}
