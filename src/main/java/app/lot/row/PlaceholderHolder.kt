/*
 * Writes the text of a LotHistoryEmptyItem into its single text view, which is looked up once in
 * bindView.
 */
package app.lot.row

import android.view.View
import android.widget.TextView
import app.attrs.ViewIds
import app.lotdetails.item.LotDetailsItem.LotHistoryEmptyItem
import com.airbnb.epoxy.EpoxyHolder

class PlaceholderHolder : EpoxyHolder() {

    private lateinit var placeHolder : TextView

    override fun bindView(itemView: View) {
        placeHolder = itemView.findViewById(ViewIds.placeHolder)!!
    }

    fun bind(item: LotHistoryEmptyItem){
        placeHolder.text = item.text
    }

}
