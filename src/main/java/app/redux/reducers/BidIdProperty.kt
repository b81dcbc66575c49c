package app.redux.reducers

import com.rendarel.android.data.models.local.Bid

/** Maps a Bid to its id */
object BidIdProperty : (Bid) -> Long {
    override fun invoke(bid: Bid): Long = bid.id
}
