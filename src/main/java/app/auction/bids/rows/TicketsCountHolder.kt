/*
 * Holds the ticket count row: setCount formats the count into the tickets string resource, and a
 * tap anywhere on the row calls onClick, which the model sets at bind time.
 */
package app.auction.bids.rows

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import app.attrs.ViewIds
import app.common.util.ResourceUtils
import app.ui.dialog.click.ClickBinder
import com.airbnb.epoxy.EpoxyHolder
import com.rendarel.android.geneticssale.R

class TicketsCountHolder : EpoxyHolder() {
    lateinit var count: TextView

    var onClick: (() -> Unit)? = null

    @SuppressLint("SetTextI18n")
    fun setCount(count: Int) {
        this.count.text = ResourceUtils.formatString(R.string.tickets_count, count)
    }

    override fun bindView(view: View) {
        count = view.findViewById(ViewIds.ticketsCount)!!

        ClickBinder.bind(view) {
            onClick?.invoke()
        }
    }
}
