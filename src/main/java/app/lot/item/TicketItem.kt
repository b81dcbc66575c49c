/*
 * Closed set of ticket-list row types: a lot still for sale, a bought lot with an address and
 * optional coordinates, and a lot paired with one guest.
 */
package app.lot.item

import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import com.rendarel.android.data.models.local.Guest
import com.rendarel.android.data.models.local.Lot
import kotlinx.android.parcel.Parcelize

internal sealed class TicketItem {

    data class Buy(
        val ticket: Lot,
        val dateAvailable: String,
        val formattedPrice: String
    ) : TicketItem()

    data class Bought(
        val ticket: Lot,
        val dateAvailable: String,
        val address: String,
        val direction: LatLng?
    ) : TicketItem()

    @Parcelize
    data class GuestItem(
        val ticket: Lot,
        val guest: Guest
    ) : TicketItem(), Parcelable
}
