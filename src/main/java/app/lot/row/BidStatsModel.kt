package app.lot.row

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.lotdetails.item.BidInfo
import g.a.a.t_2

abstract class BidStatsModel : t_2<BidStatsHolder>() {

    lateinit var item: BidInfo

    private fun getInflater(context: Context) = LayoutInflater.from(context)

    override fun w0(parent: ViewGroup): View =
        getInflater(parent.context).inflate(y0(), parent, false)

    override fun t0(holder: BidStatsHolder) {
        super.t0(holder)
        holder.bind(item)
    }
}
