/*
 * Returns the tickets state's already filtered set of ticket ids.
 */
package app.tickets

import app.state2.TicketsState

object TicketIdsSelector : (TicketsState) -> Set<Int> {
    override fun invoke(ticketsState: TicketsState) = ticketsState.filtered
}
