/*
 * Backs the extended-bidding list. It maps the store's main state into three LiveData values that
 * are assigned in init, so they are ready as soon as the object is constructed. It also opens a
 * lot's details when one is tapped.
 */
package app.auction.category

import androidx.lifecycle.LiveData
import app.base.ui.BaseViewModel
import app.state.AppState
import com.rendarel.android.data.models.local.Lot
import com.rendarel.android.redux.actions.LotAction
import com.rendarel.android.redux.actions.NavigationAction
import app.common.util.map
import app.redux.reducers.ExtendedLotFilter
import com.rendarel.android.redux.store.MainStore

class CategoryLotsViewModel(store: MainStore) : BaseViewModel<AppState>(store) {

    lateinit var lots: LiveData<List<Lot>>
    lateinit var searchQuery: LiveData<String>
    lateinit var position: LiveData<Int>

    // The extended-bidding tab: the lots in extended bidding, the user's id and the auction's currency
    init {
        val mainState = getLiveData().map { it.mainState }
        // Only lots accepted by ExtendedLotFilter are kept, taken from the values of the state's
        // lots map.
        lots = mainState.map { state -> state.lots.values.filter(ExtendedLotFilter) }
        position = mainState.map { it.user?.id ?: 0 }
        searchQuery = mainState.map { it.auction?.currencyCode ?: "" }
    }

    /**
     * Is 0 when the state holds no auction.
     */
    val auctionId: Int get() = state.mainState.auction?.id ?: 0

    fun openLot(lot: Lot) {
        // Passes the fixed value -2 alongside the auction and lot ids, then navigates to the
        // details screen.
        store.dispatch(LotAction.Open.FromCategory(auctionId, -2, lot.id))
        store.dispatch(NavigationAction.LotDetails)
    }

}
