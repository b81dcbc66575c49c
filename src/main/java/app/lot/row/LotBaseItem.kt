/*
 * Epoxy row model that inflates its own view and drives a LotSummaryHolder with a LivestreamHeader
 * item. bind forwards the item to the holder, and unbind calls release on it when Epoxy recycles
 * the holder.
 */
package app.lot.row

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.lotdetails.item.LotDetailsItem
import com.airbnb.epoxy.EpoxyModelWithHolder

abstract class LotBaseItem : EpoxyModelWithHolder<LotSummaryHolder>() {

    @set:JvmName("assignItem")
    lateinit var item: LotDetailsItem.LivestreamHeader
    var onFirstClick: ((Int) -> Unit)? = null
    var onSecondClick: ((Int) -> Unit)? = null
    var onThirdClick: ((Int) -> Unit)? = null
    var onFourthClick: ((Int) -> Unit)? = null

    private var inflater: LayoutInflater? = null

    override fun buildView(parent: ViewGroup): View =
        inflaterFor(parent.context).inflate(getLayout(), parent, false)

    override fun bind(holder: LotSummaryHolder) {
        super.bind(holder)
        holder.bind(item)
    }

    override fun unbind(holder: LotSummaryHolder) {
        super.unbind(holder)
        holder.release()
    }

    // Reuses the first inflater obtained for this item.
    private fun inflaterFor(context: Context) =
            inflater ?: LayoutInflater.from(context).also { inflater = it }
}
