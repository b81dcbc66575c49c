package com.rendarel.android.screens.auctiondetails.category.adapter.dashboard

import com.rendarel.android.data.models.local.Auction
import com.rendarel.android.data.models.local.Bid
import com.rendarel.android.data.models.local.User
import java.text.NumberFormat

/**
 * The rows of the auction dashboard, as DashboardFragment builds them and DashboardController
 * turns them into models: auction info (header and contact rows), the bids total, one header per
 * bid group with its bids, the tickets header, the check-in-guests row and the "powered by" divider.
 */
sealed class DashboardItem {

    data class InfoItem(val auction: Auction, val user: User, val isHeader: Boolean) : DashboardItem()

    /** The formatted sum of the user's winning and purchased bids. */
    data class BidsTotalItem(val totalPrice: String) : DashboardItem()

    /** Header of a bid group: how many bids it holds and their formatted total. */
    data class BidHeaderItem(
        val type: BidGroup,
        val watchedBidsTotal: Int,
        val total: String,
    ) : DashboardItem()

    /** One bid of a group, with the swipe actions offered on its left, middle and right. */
    data class BidChildItem(
        val status: BidGroup,
        val bid: Bid,
        val currencyFormat: NumberFormat,
        val leftAction: SwipeAction,
        val middleAction: SwipeAction,
        val rightAction: SwipeAction,
    ) : DashboardItem() {
        val bidData: Bid get() = bid
    }

    data class TicketHeaderItem(val ticketsCount: Int) : DashboardItem() {
        val count: Int get() = ticketsCount
    }

    /** The check-in-guests row. */
    object EmptyItem : DashboardItem()

    /** The "powered by" row closing the list. */
    object DividerItem : DashboardItem()

    enum class BidGroup { WINNING, LOSING, PURCHASED }

    /** What a swipe button on a bid row does; NOP hides the button. */
    enum class SwipeAction { NOP, BID, NEW_MAX_BID, DELETE_MAX_BID, BUY_MORE }
}
