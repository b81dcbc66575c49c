package app.lot.holder

import app.lot.item.TicketItem
import g.a.a.t_2

internal abstract class GuestItemModel : t_2<GuestItemHolder>() {

    lateinit var item: TicketItem.GuestItem

    var onEditClick: ((lot: TicketItem.GuestItem) -> Unit)? = null

    var onItemClick: ((lot: TicketItem.GuestItem) -> Unit)? = null

    var onFormClick: ((lot: TicketItem.GuestItem) -> Unit)? = null

    override fun t0(holder: GuestItemHolder) {
        super.t0(holder)
        holder.bindItem(item)
        holder.onEditClick = onEditClick
        holder.onItemClick = onItemClick
        holder.onFormClick = onFormClick
    }

    override fun Q0(holder: GuestItemHolder) {
        super.Q0(holder)
        holder.onEditClick = null
        holder.onItemClick = null
        holder.onFormClick = null
    }
}
