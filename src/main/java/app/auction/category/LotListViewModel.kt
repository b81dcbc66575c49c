/*
 * Supplies the lot list screen with the lots named in the state's favorites, in that order, along
 * with the user id and currency code. A tap on a lot becomes an open action followed by
 * navigation.
 */
package app.auction.category

import app.base.ui.BaseViewModel
import app.state.AppState
import app.common.util.map
import app.common.util.switchMap
import com.rendarel.android.data.models.local.Lot
import com.rendarel.android.redux.actions.LotAction
import com.rendarel.android.redux.actions.NavigationAction
import com.rendarel.android.redux.store.MainStore
import app.common.util.nonNull
import app.common.util.map
import app.common.util.mapNullable
import app.common.util.filter
import app.common.util.debounce

class LotListViewModel(store: MainStore) : BaseViewModel<AppState>(store) {

    val stateLive = getLiveData().nonNull().map { it.mainState }

    /**
     * Falls back to 0 when no auction is set, so openLot still dispatches with that id.
     */
    val auctionId get() = store.currentState.mainState.auction?.id ?: 0

    val lotsById = stateLive.nonNull().map { it.lots }
    private val lotIds = stateLive.nonNull().map { it.favorites }

    /**
     * Each favorites id is looked up in the lots map, and ids with no lot are dropped; favorites
     * [5, 2] with only lot 2 loaded give just lot 2.
     */
    val lots =
        lotsById.switchMap { lots -> lotIds.map { ids -> ids.mapNotNull { lots[it] } } }

    val userId = (stateLive.mapNullable { it?.user?.id }).nonNull()
    val currencyCode = (stateLive.mapNullable { it?.auction?.currencyCode }).nonNull()

    fun openLot(lot: Lot) {
        // fixed category id used when a lot is opened from this list
        store.dispatch(LotAction.Open.FromCategory(auctionId, -4, lot.id))
        // Dispatched after the open action, so the store has the selected lot before navigation to
        // the details screen is requested.
        store.dispatch(NavigationAction.LotDetails)
    }
}
