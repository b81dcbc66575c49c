package app.tickets

import app.state2.TicketsState

object StatusSelector : (TicketsState) -> TicketsState.TicketGuestUpdateStatus {
    override fun invoke(ticketsState: TicketsState) = ticketsState.updatingGuestInfoStatus
}
