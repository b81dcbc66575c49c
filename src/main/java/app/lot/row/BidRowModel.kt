package app.lot.row

import app.lotdetails.item.LotHistoryItem
import g.a.a.t_2

abstract class BidRowModel : t_2<BidRowHolder>() {

    lateinit var item: LotHistoryItem

    override fun t0(holder: BidRowHolder) {
        super.t0(holder)
        holder.bind(item)
    }
}
