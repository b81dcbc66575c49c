/*
 * Epoxy model that passes its LotHistoryEmptyItem to PlaceholderHolder.bind; item must be set
 * before binding, and the view is built by Epoxy's default buildView.
 */
package app.lot.row

import android.view.View
import android.view.ViewGroup
import app.lotdetails.item.LotDetailsItem.LotHistoryEmptyItem
import com.airbnb.epoxy.EpoxyModelWithHolder

abstract class PlaceholderModel : EpoxyModelWithHolder<PlaceholderHolder>() {

    lateinit var item: LotHistoryEmptyItem

    override fun bind(holder: PlaceholderHolder) {
        super.bind(holder)
        holder.bind(item)
    }

    override fun buildView(parent: ViewGroup): View = super.buildView(parent)
}
