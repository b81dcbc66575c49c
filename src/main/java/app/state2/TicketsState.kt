/*
 * Stores each Lot once, in a map keyed by Int id. The buy, mine and filtered collections are id
 * sets, so repeated ids collapse. Guests are grouped in lists under Int keys.
 */
package app.state2

import com.rendarel.android.data.models.local.Guest
import com.rendarel.android.data.models.local.Lot
import com.rendarel.android.redux.states.TicketFilter

data class TicketsState(
    val tickets: Map<Int, Lot>,
    val ticketsToBuy: Set<Int>,
    val myTickets: Set<Int>,
    val guests: Map<Int, List<Guest>>,
    val ticketFilter: TicketFilter,
    val filtered: Set<Int>,
    val updatingGuestInfoStatus: GuestUpdateStatus
) {
    companion object {
        /**
         * Starts with no tickets or guests, the BUY filter and an Idle guest update status.
         */
        fun defaultState() =
            TicketsState(
                emptyMap(), emptySet(), emptySet(), emptyMap(), TicketFilter.BUY,
                emptySet(), GuestUpdateStatus.Idle
            )
    }

    /**
     * Tracks a guest info update: Idle, Loading, Succeed carrying the guest, or Failed carrying a
     * message.
     */
    sealed class GuestUpdateStatus {
        object Idle : GuestUpdateStatus()
        object Loading : GuestUpdateStatus()
        data class Succeed(val guest: Guest) : GuestUpdateStatus()
        data class Failed(val message: String) : GuestUpdateStatus()
    }
}
