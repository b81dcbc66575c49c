package app.redux.reducers

import com.rendarel.android.data.models.local.Bid

/** Maps a Bid to its associated lot's name */
object BidItemNameMapper : (Bid) -> String? {
    override fun invoke(bid: Bid): String? = bid.item?.name
}
