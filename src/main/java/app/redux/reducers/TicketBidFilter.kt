package app.redux.reducers

import com.rendarel.android.data.models.local.Bid

/** Filters for bids on ticket items */
object TicketBidFilter : (Bid) -> Boolean {
    override fun invoke(bid: Bid): Boolean {
        val lot = bid.item
        return lot != null && lot.isTicket
    }
}
