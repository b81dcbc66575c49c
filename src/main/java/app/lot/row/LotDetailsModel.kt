/*
 * Epoxy model for the lot details block; it inflates its layout without attaching it to the parent
 * and passes its LotInfo to LotDetailsHolder.bind.
 */
package app.lot.row

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.lotdetails.item.LotDetailsItem.LotInfo
import com.airbnb.epoxy.EpoxyModelWithHolder

abstract class LotDetailsModel : EpoxyModelWithHolder<LotDetailsHolder>() {

    lateinit var item: LotInfo

    /**
     * Looks up the LayoutInflater from the context on each buildView call.
     */
    private fun createInflater(context: Context) = LayoutInflater.from(context)

    override fun buildView(parent: ViewGroup): View = createInflater(parent.context)
        .inflate(getLayout(), parent, false)

    override fun bind(holder: LotDetailsHolder) {
        super.bind(holder)
        holder.bind(item)
    }
}
