/*
 * Defines the closed set of row kinds that the bid list shows, so a `when` over them can cover
 * every case. Most kinds are data classes and compare by value; the two objects are single shared
 * instances.
 */
package app.auction.bids.rows

import com.rendarel.android.data.models.local.Auction
import com.rendarel.android.data.models.local.Bid
import com.rendarel.android.data.models.local.User
import java.text.NumberFormat

sealed class BidListItem {

  /**
   * Used both by a bid row (type) and by a section header (status).
   */
  enum class BidStatus2 {
    WINNING, LOSING, PURCHASED, TICKETS
  }

  /**
   * Each bid row holds its own action for the left, middle and right slots.
   */
  enum class BidAction {
    NOP, NEW_MAX_BID, DELETE_MAX_BID, BID, BUY_MORE, DELETE
  }

  data class Info(
    val auction: Auction?,
    val user: User?,
    val isHeader: Boolean
  ) : BidListItem()

  data class BidChild(
    val type: BidStatus2?,
    val bid: Bid?,
    val priceFormatter: NumberFormat?,
    val leftAction: BidAction?,
    val middleAction: BidAction?,
    val rightAction: BidAction?
  ) : BidListItem()

  data class BidHeader(
    val status: BidStatus2?,
    val count: Int,
    val totalPrice: String?
  ) : BidListItem()

  data class BidsTotal(
    val totalPrice: String?
  ) : BidListItem()

  data class TicketHeader(
    val count: Int
  ) : BidListItem()

  /**
   * Singletons with no data, so every divider is equal to every other and so is every empty row.
   */
  object DividerItem : BidListItem()

  object EmptyItem : BidListItem()
}
