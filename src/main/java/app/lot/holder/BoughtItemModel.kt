/*
 * Epoxy model that hands a bought-ticket item and its listener to BoughtItemHolder on bind, then
 * clears the listener on unbind so a recycled holder keeps no stale callback.
 */
package app.lot.holder

import app.lot.item.TicketItem
import com.rendarel.android.data.models.local.Lot
import com.airbnb.epoxy.EpoxyModelWithHolder

internal abstract class BoughtItemModel : EpoxyModelWithHolder<BoughtItemHolder>() {

    @set:JvmName("assignItem")
    lateinit var item: TicketItem.Bought

    var listener: ((lot: Lot) -> Unit)? = null

    override fun bind(holder: BoughtItemHolder) {
        super.bind(holder)
        holder.listener = listener
        holder.bindItem(item)
    }

    override fun unbind(holder: BoughtItemHolder) {
        super.unbind(holder)
        holder.listener = null
    }
}
