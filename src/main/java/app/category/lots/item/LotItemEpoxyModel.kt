/*
 * Epoxy model for a lot row. bind passes clickListener to the holder and then binds lot, which
 * must be set first. unbind clears the listener so that a recycled holder no longer calls it.
 */
package app.category.lots.item

import android.view.ViewParent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.rendarel.android.data.models.local.Lot

abstract class LotItemEpoxyModel : EpoxyModelWithHolder<LotItemViewHolder>() {

    lateinit var lot: LotItem
    var clickListener: ((lot: Lot) -> Unit)? = null

    override fun bind(holder: LotItemViewHolder) {
        super.bind(holder)
        holder.lotClickListener = clickListener
        holder.bind(lot)
    }

    override fun createNewHolder(parent: ViewParent): LotItemViewHolder = LotItemViewHolder()

    override fun unbind(holder: LotItemViewHolder) {
        super.unbind(holder)
        holder.lotClickListener = null
    }

    /**
     * This looks up a LayoutInflater on every call and inflates defaultLayout without attaching it
     * to parent.
     */
    override fun buildView(parent: ViewGroup): View =
        LayoutInflater.from(parent.context).inflate(defaultLayout, parent, false)
}
