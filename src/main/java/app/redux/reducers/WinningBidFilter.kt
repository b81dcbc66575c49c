package app.redux.reducers

import com.rendarel.android.data.models.BidStatus
import com.rendarel.android.data.models.BidType
import com.rendarel.android.data.models.LotStatus
import com.rendarel.android.data.models.local.Bid

/** Filters for winning bids that are not buy-now and whose lot is not sold */
object WinningBidFilter : (Bid) -> Boolean {
    override fun invoke(bid: Bid): Boolean {
        return bid.status == BidStatus.WINNING &&
            bid.bidType != BidType.BUY_NOW &&
            bid.item?.status != LotStatus.SOLD
    }
}
