/*
 * Exposes the guest info update status held in the tickets state.
 */
package app.tickets

import app.state2.TicketsState

object StatusSelector : (TicketsState) -> TicketsState.GuestUpdateStatus {
    override fun invoke(ticketsState: TicketsState) = ticketsState.updatingGuestInfoStatus
}
