/*
 * Renders a ticket row that can be bought. bindView caches the views and attaches one shared click
 * listener to both the whole row and its buy button. bindItem fills the views from a
 * TicketItem.Buy. The listener reads the ticket stored by the latest bindItem, so every tap
 * reports whichever ticket the holder currently shows.
 */
package app.lot.holder

import android.view.View
import android.widget.Button
import android.widget.TextView
import app.attrs.ViewIds
import app.common.util.ResourceUtils
import app.lot.item.TicketItem
import app.ui.dialog.click.bindClick
import com.rendarel.android.data.models.LotStatus
import com.rendarel.android.data.models.local.Lot
import com.rendarel.android.geneticssale.R
import com.airbnb.epoxy.EpoxyHolder

internal class BuyItemHolder : EpoxyHolder() {

    var listener: ((lot: Lot) -> Unit)? = null

    private lateinit var ticketTitle: TextView
    private lateinit var dataAvailability: TextView
    private lateinit var admits: TextView
    private lateinit var price: TextView
    private lateinit var btnBuy: Button

    private lateinit var ticket: Lot

    override fun bindView(view: View) {
        ticketTitle = view.findViewById(ViewIds.title)!!
        dataAvailability = view.findViewById(ViewIds.dateAvailability)!!
        admits = view.findViewById(ViewIds.admits)!!
        price = view.findViewById(ViewIds.price)!!

        val clickListener = View.OnClickListener {
            listener?.invoke(ticket)
        }

        view.bindClick(clickListener)

        view.findViewById<Button>(ViewIds.btnBuy)!!.bindClick(clickListener)
        btnBuy = view.findViewById(ViewIds.btnBuy)!!
    }

    fun bindItem(item: TicketItem.Buy) {
        ticket = item.ticket
        ticketTitle.text = ticket.name
        dataAvailability.text = item.dateAvailable
        // The admits count is passed twice: once to pick the plural form and once to fill its
        // placeholder, so a count of 3 selects the plural string and prints 3.
        admits.text = ResourceUtils.getQuantityString(R.plurals.admits, ticket.admits, ticket.admits)
        price.text = item.formattedPrice

        // Both branches set the text and the background, so a recycled button never keeps the sold
        // look of a previously bound ticket.
        if (item.ticket.status == LotStatus.SOLD) {
            btnBuy.text = ResourceUtils.getString(R.string.btn_sold)
            btnBuy.setBackgroundResource(R.drawable.gray_button_selector)
        } else {
            btnBuy.text = ResourceUtils.getString(R.string.btn_buy)
            btnBuy.setBackgroundResource(R.drawable.green_button_selector)
        }
    }
}
