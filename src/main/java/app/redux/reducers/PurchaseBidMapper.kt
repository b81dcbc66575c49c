package app.redux.reducers

import com.rendarel.android.data.models.BidStatus
import com.rendarel.android.data.models.local.Bid

/** Maps a bid to a copy with status = PURCHASE */
object PurchaseBidMapper : (Bid) -> Bid {
    override fun invoke(bid: Bid): Bid = bid.copy(status = BidStatus.PURCHASE)
}
