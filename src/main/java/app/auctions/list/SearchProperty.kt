/*
 * Reads the current search text from the list slice.
 */
package app.auctions.list

import app.state2.AuctionsListState

object SearchProperty : (AuctionsListState) -> String {
    override operator fun invoke(s: AuctionsListState): String {
        return s.search
    }
}
