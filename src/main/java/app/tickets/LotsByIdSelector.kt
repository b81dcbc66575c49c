/*
 * Returns the tickets state's map of lots, keyed by their integer id.
 */
package app.tickets

import app.state2.TicketsState
import com.rendarel.android.data.models.local.Lot

object LotsByIdSelector : (TicketsState) -> Map<Int, Lot> {
    override fun invoke(ticketsState: TicketsState) = ticketsState.tickets
}
