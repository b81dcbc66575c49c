/*
 * Renders a purchased-ticket row in an Epoxy list and lets the user open directions to the
 * ticket's location. bindView looks up the views and wires the directions link once. bindItem must
 * run before any tap, because the tap reads the address and coordinates that bindItem stores. A
 * tap builds a maps URI and opens it, and opens an in-app web page instead if that launch fails.
 */
package app.lot.holder

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import app.attrs.ViewIds
import app.common.util.ResourceUtils
import app.lot.item.TicketItem
import app.ui.dialog.click.bindClickAction
import app.util.AppUtils
import com.google.android.gms.maps.model.LatLng
import com.rendarel.android.data.models.local.Lot
import com.rendarel.android.geneticssale.R
import com.rendarel.android.screens.WebPageActivity
import com.airbnb.epoxy.EpoxyHolder

internal class BoughtItemHolder : EpoxyHolder() {

    private lateinit var title: TextView
    private lateinit var availability: TextView

    /**
     * This is lateinit and is set only by bindItem, so a tap on the directions link before the
     * first bindItem would throw.
     */
    private lateinit var address: String
    private var direction: LatLng? = null

    var listener: ((lot: Lot) -> Unit)? = null

    override fun bindView(view: View) {
        title = view.findViewById(ViewIds.title)!!
        availability = view.findViewById(ViewIds.dateAvailability)!!

        view.findViewById<TextView>(ViewIds.getDirections)!!.text = AppUtils.fromHtml(
            ResourceUtils.getString(R.string.get_directions)
        )
        view.findViewById<TextView>(ViewIds.getDirections)!!.bindClickAction {
            openMaps(it.context, address, direction)
        }
    }

    fun bindItem(item: TicketItem.Bought) {
        address = item.address
        direction = item.direction
        title.text = item.ticket.name
        availability.text = item.dateAvailable
    }

    private fun openMaps(context: Context, address: String, latLng: LatLng?) {
        // Coordinates are used only when both parts are non-zero; for example, (48.1, 0.0) falls
        // through to a geo query built from the encoded address.
        val buildUrl = if (latLng != null && latLng.latitude != 0.0 && latLng.longitude != 0.0)
            "https://www.google.com/maps/search/?api=1&query=${latLng.latitude},${latLng.longitude}"
        else "geo:0,0?q=${Uri.encode(address)}"

        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(buildUrl))
        intent.setPackage("com.google.android.apps.maps")
        // Any exception from startActivity is caught here, including when no activity in the
        // pinned package handles the intent.
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            // Maps app not available: open the route in a web page instead
            WebPageActivity.start(context, "https://maps.google.com?saddr=Current+Location&daddr=${Uri.encode(address)}")
        }
    }
}
