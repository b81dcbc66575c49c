/*
 * Epoxy model for the bid statistics row: it inflates its own layout and passes its BidInfo to
 * BidStatsHolder.bind.
 */
package app.lot.row

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.lotdetails.item.LotDetailsItem.BidInfo
import com.airbnb.epoxy.EpoxyModelWithHolder

abstract class BidStatsModel : EpoxyModelWithHolder<BidStatsHolder>() {

    lateinit var item: BidInfo

    private fun getInflater(context: Context) = LayoutInflater.from(context)

    /**
     * Inflates with attachToRoot false, so the parent's layout params apply while the list adds
     * the view itself.
     */
    override fun buildView(parent: ViewGroup): View =
        getInflater(parent.context).inflate(getLayout(), parent, false)

    override fun bind(holder: BidStatsHolder) {
        super.bind(holder)
        holder.bind(item)
    }
}
