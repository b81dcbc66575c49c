/*
 * Epoxy model for a bid group header that passes its toggle callback and expanded flag to the
 * holder.
 */
package app.auction.bids.rows

import app.auction.bids.rows.BidListItem.BidHeader as BidItem
import app.auction.bids.rows.BidListItem.BidStatus2 as BidStatus
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.rendarel.android.geneticssale.R

@EpoxyModelClass(layout = R.layout.list_item_my_bid)
abstract class BidRowModel : EpoxyModelWithHolder<BidRowHolder>() {

    @EpoxyAttribute lateinit var item: BidItem
    @EpoxyAttribute var onToggle: ((Boolean, BidStatus)-> Unit)? = null
    @EpoxyAttribute var expanded = false

    override fun bind(holder: BidRowHolder) {
        super.bind(holder)
        holder.onClick = onToggle
        // Must be set before bindItem, which reads the holder's expanded flag to pick the icon and
        // background.
        holder.expanded = expanded

        holder.bindItem(item)
    }

    override fun unbind(holder: BidRowHolder) {
        super.unbind(holder)

        // Cleared so a recycled holder starts collapsed and reports no taps for its old item.
        holder.onClick = null
        holder.expanded = false
    }
}
