/*
 * Reads the auctions list slice out of the whole app state, for LiveData mapping.
 */
package app.auctions.list

import app.state.AppState
import app.state2.AuctionsListState

object AuctionsStateProperty : (AppState) -> AuctionsListState {
    override fun invoke(state: AppState): AuctionsListState {
        return state.auctionsState
    }
}
