package search.view.item

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.rendarel.android.data.models.local.Lot
import g.a.a.t_2

abstract class LotItem : t_2<LotItemHolder>() {

    var swipeEnabled = false
    lateinit var lot: Lot
    var onItemClick: ((Lot) -> Unit)? = null
    var onDeleteClick: ((Lot) -> Unit)? = null

    fun inflater(context: Context) = LayoutInflater.from(context)

    override fun t0(holder: LotItemHolder) {
        super.t0(holder)
        holder.onItemClick = onItemClick
        holder.onDeleteClick = onDeleteClick
        holder.bindLot(lot, swipeEnabled)
    }

    override fun Q0(holder: LotItemHolder) {
        super.Q0(holder)
        holder.onItemClick = null
        holder.onDeleteClick = null
    }

    override fun w0(parent: ViewGroup): View {
        return inflater(parent.context)
                .inflate(y0(), parent, false)
    }

}
