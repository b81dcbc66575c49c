package app.lot.row

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.lotdetails.item.LotDetailsItem
import com.rendarel.android.screens.lotdetails.adapter.LotDataTab
import g.a.a.t_2

abstract class LotTabsItem : t_2<LotTabsViewHolder>() {

    lateinit var item: LotDetailsItem.LotTabs
    var onTabSelected: ((LotDataTab) -> Unit)? = null

    override fun w0(parent: ViewGroup): View =
            inflaterFor(parent.context).inflate(y0(), parent, false)

    override fun t0(holder: LotTabsViewHolder) {
        super.t0(holder)
        holder.onTabSelected = onTabSelected
        holder.bind(item)
    }

    override fun Q0(holder: LotTabsViewHolder) {
        super.Q0(holder)
        holder.onTabSelected = null
    }

    private fun inflaterFor(context: Context) = LayoutInflater.from(context)
}
