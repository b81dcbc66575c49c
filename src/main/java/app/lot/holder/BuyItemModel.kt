/*
 * Epoxy model that passes a buy item and its click listener to BuyItemHolder on bind, then nulls
 * the listener on unbind so a recycled holder cannot call an old callback.
 */
package app.lot.holder

import app.lot.item.TicketItem
import com.rendarel.android.data.models.local.Lot
import com.airbnb.epoxy.EpoxyModelWithHolder

internal abstract class BuyItemModel : EpoxyModelWithHolder<BuyItemHolder>() {

    @set:JvmName("assignItem")
    lateinit var item: TicketItem.Buy

    var listener: ((lot: Lot) -> Unit)? = null

    override fun bind(holder: BuyItemHolder) {
        super.bind(holder)
        holder.listener = listener
        holder.bindItem(item)
    }

    override fun unbind(holder: BuyItemHolder) {
        super.unbind(holder)
        holder.listener = null
    }
}
