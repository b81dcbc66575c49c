package app.lot.row

import android.view.View
import android.view.ViewGroup
import app.lotdetails.item.LotHistoryEmptyItem
import g.a.a.t_2

abstract class PlaceholderModel : t_2<PlaceholderHolder>() {

    lateinit var item: LotHistoryEmptyItem

    override fun t0(holder: PlaceholderHolder) {
        super.t0(holder)
        holder.bind(item)
    }

    override fun w0(parent: ViewGroup): View = super.w0(parent)
}
