/*
 * Epoxy model for the simple auction info row. On bind it passes its callback and Info to
 * AuctionInfoHolder2, and info must be set before then.
 */
package app.auction.bids.rows

import android.view.ViewParent
import com.airbnb.epoxy.EpoxyModelWithHolder

abstract class SimpleBidItem : EpoxyModelWithHolder<AuctionInfoHolder2>() {

  var callback: ((Int) -> Unit)? = null
  lateinit var info: BidListItem.Info

  override fun createNewHolder(parent: ViewParent): AuctionInfoHolder2 {
    return AuctionInfoHolder2()
  }

  override fun bind(viewHolder: AuctionInfoHolder2) {
    super.bind(viewHolder)
    viewHolder.callback = callback
    viewHolder.bind(info)
  }

  override fun unbind(holder: AuctionInfoHolder2) {
    super.unbind(holder)
    // Dropping the callback stops a recycled holder from reporting ids to this model.
    holder.callback = null
  }
}
