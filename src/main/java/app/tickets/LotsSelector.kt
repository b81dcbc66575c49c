/*
 * Turns a set of ticket ids into lots in set order, dropping ids that the map lacks.
 */
package app.tickets

import com.rendarel.android.data.models.local.Lot

class LotsSelector(val lotsById: Map<Int, Lot>) : (Set<Int>) -> List<Lot> {
    override fun invoke(ticketIds: Set<Int>) =
            ticketIds.mapNotNull { lotsById[it] }
}
