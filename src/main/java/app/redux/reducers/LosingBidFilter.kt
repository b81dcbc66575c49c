/*
 * Predicate that accepts bids with losing status unless their bid type is removed.
 */
package app.redux.reducers

import com.rendarel.android.data.models.BidStatus
import com.rendarel.android.data.models.BidType
import com.rendarel.android.data.models.local.Bid

class LosingBidFilter : (Bid) -> Boolean {
    override fun invoke(bid: Bid): Boolean = bid.status == BidStatus.LOSING && bid.bidType != BidType.REMOVED
}
