/*
 * Returns the tickets state's guest lists, keyed by the ticket's integer id.
 */
package app.tickets

import app.state2.TicketsState
import com.rendarel.android.data.models.local.Guest

object GuestsByLotSelector : (TicketsState) -> Map<Int, List<Guest>> {
    override fun invoke(ticketsState: TicketsState) = ticketsState.guests
}
