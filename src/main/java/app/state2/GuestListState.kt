package app.state2

import com.rendarel.android.data.models.local.AuctionGuest

data class GuestListState(
    val guestList: Map<String, AuctionGuest>,
    val queriedGuests: Set<String>,
    val searchQuery: String
) {
    /** Guests by the code of their ticket's QR code, which is the guest's guid (TicketDetailsFragment). */
    val guestsByQrCode: Map<String, AuctionGuest> get() = guestList

    companion object {
        fun defaultState() = GuestListState(mapOf(), setOf(), "")
    }
}
