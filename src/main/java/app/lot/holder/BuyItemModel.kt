package app.lot.holder

import app.lot.item.TicketItem
import com.rendarel.android.data.models.local.Lot
import g.a.a.t_2

internal abstract class BuyItemModel : t_2<BuyItemHolder>() {

    lateinit var item: TicketItem.Buy

    var listener: ((lot: Lot) -> Unit)? = null

    override fun t0(holder: BuyItemHolder) {
        super.t0(holder)
        holder.listener = listener
        holder.bindItem(item)
    }

    override fun Q0(holder: BuyItemHolder) {
        super.Q0(holder)
        holder.listener = null
    }
}
