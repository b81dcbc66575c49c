/*
 * Epoxy model that binds a guest item to GuestItemHolder and forwards its three optional click
 * callbacks. unbind nulls all three so a recycled holder sends no taps to stale handlers.
 */
package app.lot.holder

import app.lot.item.TicketItem
import com.airbnb.epoxy.EpoxyModelWithHolder

internal abstract class GuestItemModel : EpoxyModelWithHolder<GuestItemHolder>() {

    @set:JvmName("assignItem")
    lateinit var item: TicketItem.GuestItem

    var onEditClick: ((lot: TicketItem.GuestItem) -> Unit)? = null

    var onItemClick: ((lot: TicketItem.GuestItem) -> Unit)? = null

    var onFormClick: ((lot: TicketItem.GuestItem) -> Unit)? = null

    override fun bind(holder: GuestItemHolder) {
        super.bind(holder)
        // A callback left null here makes its matching tap do nothing, because the holder invokes
        // each callback through a safe call.
        holder.bindItem(item)
        holder.onEditClick = onEditClick
        holder.onItemClick = onItemClick
        holder.onFormClick = onFormClick
    }

    override fun unbind(holder: GuestItemHolder) {
        super.unbind(holder)
        holder.onEditClick = null
        holder.onItemClick = null
        holder.onFormClick = null
    }
}
