package app.state2

import com.rendarel.android.data.models.local.AuctionGuest

data class GuestListState(
    val guestList: Map<String, AuctionGuest>,
    val queriedGuests: Set<String>,
    val searchQuery: String
) {
    companion object {
        fun defaultState() = GuestListState(mapOf(), setOf(), "")
    }
}
