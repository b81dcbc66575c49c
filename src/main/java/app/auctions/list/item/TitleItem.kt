package app.auctions.list.item

import android.view.View
import android.widget.TextView
import g.a.a.q_2
import g.a.a.t_2

abstract class TitleItem : t_2<TitleItem.TitleHolder>() {

    var text: String? = null

    override fun t0(holder: TitleItem.TitleHolder) {
        super.t0(holder)
        holder.title.text = text
    }


    class TitleHolder : q_2() {
        lateinit var title: TextView

        override fun a(view: View) {
            title = view as TextView
        }
    }
}
