/*
 * Epoxy row model that hands its LotTabData item to a LotInfoViewHolder on bind. The item must be
 * set before binding.
 */
package app.lot.row

import app.lotdetails.item.LotDetailsItem
import com.airbnb.epoxy.EpoxyModelWithHolder

abstract class LotInfoItem: EpoxyModelWithHolder<LotInfoViewHolder>() {

    @set:JvmName("assignItem")
    lateinit var item: LotDetailsItem.LotTabData

    override fun bind(holder: LotInfoViewHolder) {
        super.bind(holder)
        holder.bind(item)
    }
}
