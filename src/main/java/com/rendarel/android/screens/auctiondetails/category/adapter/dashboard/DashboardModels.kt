/*
 * Converts each DashboardItem row into the matching BidListItem value before storing it on a
 * model. It also wraps listeners so callbacks come back in DashboardItem terms. Enum conversions
 * go by constant name in both directions, so BidGroup must keep the names of BidStatus2 and
 * SwipeAction those of BidAction, or valueOf throws IllegalArgumentException. Each setter calls
 * onMutation first, so Epoxy can catch changes made after the model was added. equals and hashCode
 * look at the stored row and only at whether each listener is set, so swapping one listener lambda
 * for another is not a change.
 */
package com.rendarel.android.screens.auctiondetails.category.adapter.dashboard

import android.view.ViewParent
import app.auction.bids.rows.BidInfoEpoxyModel
import app.auction.bids.rows.BidListItem
import app.auction.bids.rows.BidListItemModel
import app.auction.bids.rows.BidRowHolder
import app.auction.bids.rows.BidRowModel
import app.auction.bids.rows.BidSwipeViewHolder
import app.auction.bids.rows.BidsTotalModel
import app.auction.bids.rows.DashboardAuctionInfoHeaderModel
import app.auction.bids.rows.DashboardInfoChildModel
import com.airbnb.epoxy.EpoxyController
import com.rendarel.android.data.models.local.Auction
import com.rendarel.android.data.models.local.Bid
import com.rendarel.android.data.models.local.User
import com.rendarel.android.geneticssale.R

// The Epoxy builder functions DashboardController calls (infoHeader, contact, infoDetails,
// bidCountModel, deviceTransport, bidChildModel), in the shape of the Kotlin builders Epoxy
// generates, over the dashboard row models of app.auction.bids.rows. Those models take
// BidListItem rows; the builders here take the DashboardItem rows and hand on the same values.

internal fun DashboardItem.InfoItem.toRow() = BidListItem.Info(auction, user, isHeader)

/**
 * Maps by name, e.g. WINNING becomes BidStatus2.WINNING; a name with no matching constant throws
 * IllegalArgumentException.
 */
internal fun DashboardItem.BidGroup.toRow() = BidListItem.BidStatus2.valueOf(name)

/**
 * Maps by name, e.g. NOP becomes BidAction.NOP, with the same exception for a name BidAction
 * lacks.
 */
internal fun DashboardItem.SwipeAction.toRow() = BidListItem.BidAction.valueOf(name)

/** The auction header row of the dashboard (auction image and name). */
class InfoHeaderModel_ : BidInfoEpoxyModel() {

    override fun getDefaultLayout(): Int = R.layout.dashboard_user_info_header

    fun info(item: DashboardItem.InfoItem): InfoHeaderModel_ {
        onMutation()
        // The row is rebuilt as a BidListItem.Info, so equals below relies on that type's
        // equality.
        info = item.toRow()
        return this
    }

    override fun equals(other: Any?): Boolean =
        other === this || other is InfoHeaderModel_ && super.equals(other) && info == other.info

    override fun hashCode(): Int = 31 * super.hashCode() + info.hashCode()
}

/** Header of a bid group (winning, losing, purchased) with its count, total and expand toggle. */
class BidGroupHeaderModel_ : BidRowModel() {

    override fun getDefaultLayout(): Int = R.layout.list_item_my_bid

    override fun createNewHolder(parent: ViewParent): BidRowHolder = BidRowHolder()

    fun item(header: DashboardItem.BidHeaderItem): BidGroupHeaderModel_ {
        onMutation()
        // Only the group is converted; the count and the already formatted total pass through
        // unchanged.
        item = BidListItem.BidHeader(header.type.toRow(), header.watchedBidsTotal, header.total)
        return this
    }

    fun expanded(value: Boolean): BidGroupHeaderModel_ {
        onMutation()
        expanded = value
        return this
    }

    /** The toggle reports the group as the dashboard names it. */
    fun onExpandChange(listener: ((Boolean, DashboardItem.BidGroup) -> Unit)?): BidGroupHeaderModel_ {
        onMutation()
        // A null listener leaves onToggle null, which equals and hashCode treat as unset.
        // Otherwise the reported status is mapped back by name, e.g. BidStatus2.LOSING reaches the
        // listener as BidGroup.LOSING.
        onToggle = listener?.let { l -> { value: Boolean, status: BidListItem.BidStatus2 -> l(value, DashboardItem.BidGroup.valueOf(status.name)) } }
        return this
    }

    // The toggle listener counts only by being set or not, as in generated models.
    override fun equals(other: Any?): Boolean =
        other === this || other is BidGroupHeaderModel_ && super.equals(other) && item == other.item &&
            expanded == other.expanded && (onToggle == null) == (other.onToggle == null)

    /**
     * Folds four parts with factor 31: super's hash, the row's hash, 1 or 0 for expanded, and 1 or
     * 0 for a set toggle. These are the same fields equals compares.
     */
    override fun hashCode(): Int =
        ((31 * super.hashCode() + item.hashCode()) * 31 + if (expanded) 1 else 0) * 31 + if (onToggle != null) 1 else 0
}

/** One bid of a group, with its swipe actions. */
class BidChildModel_ : BidListItemModel() {

    override fun getDefaultLayout(): Int = R.layout.list_item_bid

    override fun createNewHolder(parent: ViewParent): BidSwipeViewHolder = BidSwipeViewHolder()

    fun item(child: DashboardItem.BidChildItem): BidChildModel_ {
        onMutation()
        item = BidListItem.BidChild(
            child.status.toRow(), child.bid, child.currencyFormat,
            child.leftAction.toRow(), child.middleAction.toRow(), child.rightAction.toRow()
        )
        return this
    }

    fun onItemClick(listener: ((Bid) -> Unit)?): BidChildModel_ {
        onMutation()
        onBidClick = listener
        return this
    }

    /** Swipe buttons report the action as the dashboard names it. */
    fun onSwipe(listener: ((Bid, DashboardItem.SwipeAction) -> Unit)?): BidChildModel_ {
        onMutation()
        // The reported action is mapped back by name, e.g. BidAction.BUY_MORE reaches the listener
        // as SwipeAction.BUY_MORE; a null listener leaves onBidAction unset.
        onBidAction = listener?.let { l -> { bid: Bid, action: BidListItem.BidAction -> l(bid, DashboardItem.SwipeAction.valueOf(action.name)) } }
        return this
    }

    override fun equals(other: Any?): Boolean =
        other === this || other is BidChildModel_ && super.equals(other) && item == other.item &&
            (onBidClick == null) == (other.onBidClick == null) && (onBidAction == null) == (other.onBidAction == null)

    override fun hashCode(): Int =
        ((31 * super.hashCode() + item.hashCode()) * 31 + if (onBidClick != null) 1 else 0) * 31 +
            if (onBidAction != null) 1 else 0
}

fun DashboardInfoChildModel.info(item: DashboardItem.InfoItem): DashboardInfoChildModel = info(item.toRow())

/**
 * The contact row's Int callback is handed to onIndexChanged unchanged.
 */
fun DashboardInfoChildModel.onContactClick(listener: ((Int) -> Unit)?): DashboardInfoChildModel = onIndexChanged(listener)

fun DashboardAuctionInfoHeaderModel.info(item: DashboardItem.InfoItem): DashboardAuctionInfoHeaderModel = info(item.toRow())

fun DashboardAuctionInfoHeaderModel.onShareClick(listener: ((Auction, User) -> Unit)?): DashboardAuctionInfoHeaderModel =
    onInfoClick(listener?.let { l -> { auction: Auction, user: User? -> if (user != null) l(auction, user) } })

fun DashboardAuctionInfoHeaderModel.onExpandClick(listener: (Boolean) -> Unit): DashboardAuctionInfoHeaderModel =
    onExpandedChanged(listener)

/**
 * The total arrives already formatted and becomes the label text as is.
 */
fun BidsTotalModel.totalPriceDisplay(totalPrice: String): BidsTotalModel = setLabel(totalPrice)

/**
 * Each builder runs modelInitializer before addTo, so all setters finish before the model is added
 * and Epoxy starts checking for mutation.
 */
inline fun EpoxyController.infoHeader(modelInitializer: InfoHeaderModel_.() -> Unit) {
    InfoHeaderModel_().apply(modelInitializer).addTo(this)
}

inline fun EpoxyController.contact(modelInitializer: DashboardInfoChildModel.() -> Unit) {
    DashboardInfoChildModel().apply(modelInitializer).addTo(this)
}

inline fun EpoxyController.infoDetails(modelInitializer: DashboardAuctionInfoHeaderModel.() -> Unit) {
    DashboardAuctionInfoHeaderModel().apply(modelInitializer).addTo(this)
}

inline fun EpoxyController.bidCountModel(modelInitializer: BidsTotalModel.() -> Unit) {
    BidsTotalModel().apply(modelInitializer).addTo(this)
}

/**
 * Adds a BidGroupHeaderModel_, the bid group header row.
 */
inline fun EpoxyController.deviceTransport(modelInitializer: BidGroupHeaderModel_.() -> Unit) {
    BidGroupHeaderModel_().apply(modelInitializer).addTo(this)
}

inline fun EpoxyController.bidChildModel(modelInitializer: BidChildModel_.() -> Unit) {
    BidChildModel_().apply(modelInitializer).addTo(this)
}
