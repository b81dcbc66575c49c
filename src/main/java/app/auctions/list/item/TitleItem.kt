/*
 * Shows one heading row, with the model's text copied into a recycled holder.
 */
package app.auctions.list.item

import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelWithHolder

abstract class TitleItem : EpoxyModelWithHolder<TitleItem.TitleHolder>() {

    var text: String? = null

    override fun bind(holder: TitleItem.TitleHolder) {
        super.bind(holder)
        holder.title.text = text
    }


    class TitleHolder : EpoxyHolder() {
        lateinit var title: TextView

        override fun bindView(view: View) {
            // The layout's root view must itself be a TextView, or this cast throws.
            title = view as TextView
        }
    }
}
