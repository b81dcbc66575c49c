/*
 * Epoxy model for one lot row: it holds the lot, a swipe flag and two callbacks, and hands them to
 * a LotItemHolder on bind. The row view is inflated from the model's layout without attaching it
 * to the parent.
 */
package search.view.item

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.rendarel.android.data.models.local.Lot
import com.airbnb.epoxy.EpoxyModelWithHolder

abstract class LotItem : EpoxyModelWithHolder<LotItemHolder>() {

    /**
     * The getter is exposed to JVM callers as isSwipeEnabled.
     */
    @get:JvmName("isSwipeEnabled")
    var swipeEnabled = false
    lateinit var lot: Lot
    var onItemClick: ((Lot) -> Unit)? = null
    var onDeleteClick: ((Lot) -> Unit)? = null

    fun inflater(context: Context) = LayoutInflater.from(context)

    override fun bind(holder: LotItemHolder) {
        super.bind(holder)
        // Callbacks are set before bindLot so the holder's clicks use this model's lambdas.
        holder.onItemClick = onItemClick
        holder.onDeleteClick = onDeleteClick
        holder.bindLot(lot, swipeEnabled)
    }

    override fun unbind(holder: LotItemHolder) {
        super.unbind(holder)
        // Clearing callbacks stops a recycled holder from firing an earlier model's lambdas.
        holder.onItemClick = null
        holder.onDeleteClick = null
    }

    override fun buildView(parent: ViewGroup): View {
        return inflater(parent.context)
                .inflate(getLayout(), parent, false)
    }

}
