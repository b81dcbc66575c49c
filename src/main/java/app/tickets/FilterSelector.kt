/*
 * Reads the active ticket filter out of the tickets state slice.
 */
package app.tickets

import app.state2.TicketsState
import com.rendarel.android.redux.states.TicketFilter

object FilterSelector : (TicketsState) -> TicketFilter {
    override fun invoke(ticketsState: TicketsState) = ticketsState.ticketFilter
}
