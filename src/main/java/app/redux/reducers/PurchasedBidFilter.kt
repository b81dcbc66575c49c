/*
 * Decides whether a bid counts as a purchase, rejecting any bid on a ticket lot first.
 */
package app.redux.reducers

import com.rendarel.android.data.models.BidStatus
import com.rendarel.android.data.models.BidType
import com.rendarel.android.data.models.LotStatus
import com.rendarel.android.data.models.local.Bid

/** Filters for non-ticket bids that represent purchased items (purchases, buy-now wins, sold lots) */
object PurchasedBidFilter : (Bid) -> Boolean {
    override fun invoke(bid: Bid): Boolean {
        val lot = bid.item
        // A bid with no item is not rejected here; it still goes through the status checks.
        if (lot != null && lot.isTicket) return false
        return when {
            bid.status == BidStatus.PURCHASE -> true
            bid.status == BidStatus.WINNING && bid.bidType == BidType.BUY_NOW -> true
            // Only reachable with a non-null item, because a missing item gives a null status that
            // never equals SOLD.
            bid.status == BidStatus.WINNING && bid.item?.status == LotStatus.SOLD -> true
            else -> false
        }
    }
}
