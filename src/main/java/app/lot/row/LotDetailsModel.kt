package app.lot.row

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.lotdetails.item.LotInfo
import g.a.a.t_2

abstract class LotDetailsModel : t_2<LotDetailsHolder>() {

    lateinit var item: LotInfo

    private fun createInflater(context: Context) = LayoutInflater.from(context)

    override fun w0(parent: ViewGroup): View = createInflater(parent.context)
        .inflate(y0(), parent, false)

    override fun t0(holder: LotDetailsHolder) {
        super.t0(holder)
        holder.bind(item)
    }
}
