/*
 * Epoxy row model for the lot tab selector. It gives its onTabSelected callback to the
 * LotTabsViewHolder only while bound. bind sets the callback before the holder updates its checked
 * tab, and unbind clears it, so a recycled holder does not report tab changes to a model it no
 * longer shows.
 */
package app.lot.row

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.lotdetails.item.LotDetailsItem
import com.rendarel.android.screens.lotdetails.adapter.LotDataTab
import com.airbnb.epoxy.EpoxyModelWithHolder

abstract class LotTabsItem : EpoxyModelWithHolder<LotTabsViewHolder>() {

    @set:JvmName("assignItem")
    lateinit var item: LotDetailsItem.LotTabs
    var onTabSelected: ((LotDataTab) -> Unit)? = null

    override fun buildView(parent: ViewGroup): View =
            inflaterFor(parent.context).inflate(getLayout(), parent, false)

    override fun bind(holder: LotTabsViewHolder) {
        super.bind(holder)
        holder.onTabSelected = onTabSelected
        holder.bind(item)
    }

    override fun unbind(holder: LotTabsViewHolder) {
        super.unbind(holder)
        holder.onTabSelected = null
    }

    private fun inflaterFor(context: Context) = LayoutInflater.from(context)
}
