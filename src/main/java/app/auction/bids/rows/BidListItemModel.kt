/*
 * Epoxy model for a swipeable bid row: bind hands the click and swipe callbacks to the holder
 * before binding the item, and unbind undoes this.
 */
package app.auction.bids.rows

import android.annotation.SuppressLint
import app.auction.bids.rows.BidListItem.BidAction as BidActionType
import app.auction.bids.rows.BidListItem.BidChild as BidListItem
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.rendarel.android.data.models.local.Bid
import com.rendarel.android.geneticssale.R

@SuppressLint("NonConstantResourceId")
@EpoxyModelClass(layout = R.layout.list_item_bid)
abstract class BidListItemModel : EpoxyModelWithHolder<BidSwipeViewHolder>() {

    @EpoxyAttribute lateinit var item: BidListItem
    @EpoxyAttribute var onBidAction: ((Bid, BidActionType) -> Unit)? = null
    @EpoxyAttribute var onBidClick: ((Bid) -> Unit)? = null

    override fun bind(holder: BidSwipeViewHolder) {
        super.bind(holder)
        holder.onBidClick = onBidClick
        holder.onSwipe = onBidAction
        holder.bind(item)
    }

    override fun unbind(holder: BidSwipeViewHolder) {
        super.unbind(holder)
        // Closes the swipe view and drops the callbacks, so a recycled holder neither shows as
        // open nor reports actions for its previous bid.
        holder.swipeView.close(false)
        holder.onBidClick = null
        holder.onSwipe = null
    }
}
