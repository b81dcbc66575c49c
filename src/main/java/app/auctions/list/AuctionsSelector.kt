/*
 * Builds the display list by looking up each id in the ordered list and silently dropping ids with
 * no stored auction.
 */
package app.auctions.list

import app.state2.AuctionsListState
import com.rendarel.android.data.models.local.Auction

object AuctionsSelector : (AuctionsListState) -> List<Auction> {
    override operator fun invoke(state: AuctionsListState): List<Auction> {
        return state.ordered.mapNotNull { state.auctions[it] }
    }
}
