/*
 * Finds the status TextView once in bindView and then sets its text from each Status item on bind.
 * bindView must run first.
 */
package app.lot.row

import android.view.View
import android.widget.TextView
import app.attrs.ViewIds
import app.lotdetails.item.LotDetailsItem
import com.airbnb.epoxy.EpoxyHolder

class LotStatusViewHolder: EpoxyHolder() {

    private lateinit var lotStatus: TextView

    private lateinit var root: View

    override fun bindView(view: View) {
        this.lotStatus = view.findViewById(ViewIds.lotStatus)!!
        this.root = view
    }

    fun bind(item: LotDetailsItem.Status) {
        lotStatus.text = item.statusText
    }
}
