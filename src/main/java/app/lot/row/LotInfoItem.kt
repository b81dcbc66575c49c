package app.lot.row

import app.lotdetails.item.LotDetailsItem
import g.a.a.t_2

abstract class LotInfoItem: t_2<LotInfoViewHolder>() {

    lateinit var item: LotDetailsItem.LotTabData

    override fun t0(holder: LotInfoViewHolder) {
        super.t0(holder)
        holder.bind(item)
    }
}
