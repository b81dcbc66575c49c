/*
 * Reads the my-events flag from the list slice for mapping.
 */
package app.auctions.list

import app.state2.AuctionsListState

object HasMyEventsProperty : (AuctionsListState) -> Boolean {
    override operator fun invoke(s: AuctionsListState): Boolean {
        return s.hasMyEvents
    }
}
