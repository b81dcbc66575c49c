/*
 * Picks the active filter out of the list slice, for LiveData mapping.
 */
package app.auctions.list

import app.state2.AuctionsListState
import com.rendarel.android.redux.states.Filter

object FilterProperty : (AuctionsListState) -> Filter {
    override operator fun invoke(s: AuctionsListState): Filter {
        return s.filter
    }
}
