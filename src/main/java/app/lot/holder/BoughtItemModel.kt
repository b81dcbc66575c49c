package app.lot.holder

import app.lot.item.TicketItem
import com.rendarel.android.data.models.local.Lot
import g.a.a.t_2

internal abstract class BoughtItemModel : t_2<BoughtItemHolder>() {

    lateinit var item: TicketItem.Bought

    var listener: ((lot: Lot) -> Unit)? = null

    override fun t0(holder: BoughtItemHolder) {
        super.t0(holder)
        holder.listener = listener
        holder.bindItem(item)
    }

    override fun Q0(holder: BoughtItemHolder) {
        super.Q0(holder)
        holder.listener = null
    }
}
