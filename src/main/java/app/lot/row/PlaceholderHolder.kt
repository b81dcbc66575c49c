package app.lot.row

import android.view.View
import android.widget.TextView
import app.attrs.ViewIds
import app.lotdetails.item.LotHistoryEmptyItem
import g.a.a.q_2

class PlaceholderHolder : q_2() {

    private lateinit var placeHolder : TextView

    override fun a(itemView: View) {
        placeHolder = itemView.findViewById(ViewIds.placeHolder)
    }

    fun bind(item: LotHistoryEmptyItem){
        placeHolder.text = item.text
    }

}
