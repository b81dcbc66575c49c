/*
 * Selector that returns the tickets slice of the whole app state.
 */
package app.tickets

import app.state.AppState
import app.state2.TicketsState

object AuctionStateSelector : (AppState) -> TicketsState {
    override fun invoke(state: AppState) = state.ticketsState
}
