/*
 * Epoxy model that passes its LotHistoryItem to BidRowHolder.bind; item must be set before
 * binding, or the lateinit read throws.
 */
package app.lot.row

import app.lotdetails.item.LotDetailsItem.LotHistoryItem
import com.airbnb.epoxy.EpoxyModelWithHolder

abstract class BidRowModel : EpoxyModelWithHolder<BidRowHolder>() {

    lateinit var item: LotHistoryItem

    override fun bind(holder: BidRowHolder) {
        super.bind(holder)
        holder.bind(item)
    }
}
