/*
 * Reads the loading flag from the list slice for mapping.
 */
package app.auctions.list

import app.state2.AuctionsListState

object IsLoadingProperty : (AuctionsListState) -> Boolean {
    override fun invoke(s: AuctionsListState): Boolean {
        return s.isLoading
    }
}
