/*
 * Derives what the lot list needs from the store's AppState. Each stream starts from its mainState
 * part, and selectors pick out the lots by id, the ordered noBids ids, the user id and the auction
 * currency code. openLot writes back to the store by dispatching actions.
 */
package app.auction.category

import androidx.lifecycle.LiveData
import app.base.ui.BaseViewModel
import app.common.util.map
import app.common.util.switchMap
import app.state.AppState
import com.rendarel.android.data.models.local.Lot
import com.rendarel.android.redux.actions.LotAction
import com.rendarel.android.redux.actions.NavigationAction
import com.rendarel.android.redux.states.MainState
import com.rendarel.android.redux.store.MainStore
import app.common.util.map as mapLive
import app.common.util.asReadOnly as toFlow
import app.common.util.map as toLive

class LotListViewModel2(store: MainStore) : BaseViewModel<AppState>(store) {
    private val stateLiveData = getLiveData()
            .toFlow()
            .toLive(StateSelector)

    object StateSelector : (AppState) -> MainState {
        override fun invoke(state: AppState) = state.mainState
    }

    /**
     * Falls back to 0 when the main state holds no auction.
     */
    val auctionId get() = state.mainState.auction?.id ?: 0

    fun openLot(lot: Lot) {
        store dispatch LotAction.Open.FromCategory(auctionId, -3, lot.id)
        store dispatch NavigationAction.LotDetails
    }

    private val lotsById: LiveData<Map<Int, Lot>> = stateLiveData
            .toFlow()
            .toLive(LotMapSelector)

    private val lotIds = stateLiveData
            .toFlow()
            .toLive(LotIdsSelector)

    /**
     * Orders lots by the noBids id list and drops ids missing from the lots map. For ids [3, 7]
     * and a map holding only 3, the result is [lot 3]. A new map goes through switchMap, while a
     * new id list alone re-runs the inner mapping.
     */
    val lots = lotsById
            .switchMap { lotsMap ->
                lotIds.map { lotIds ->
                    lotIds.mapNotNull {
                        lotsMap[it]
                    }
                }
            }

    object LotMapSelector : (MainState) -> Map<Int, Lot> {
        override fun invoke(state: MainState) = state.lots
    }

    object LotIdsSelector : (MainState) -> List<Int> {
        override fun invoke(state: MainState) = state.noBids
    }

    /**
     * Both this and CurrencySelector accept a null state and yield null when the state, its user
     * or its auction is missing.
     */
    object UserIdSelector : (MainState?) -> Int? {
        override fun invoke(state: MainState?) = state?.user?.id
    }

    val userId = stateLiveData.mapLive(UserIdSelector).toFlow()

    object CurrencySelector : (MainState?) -> String? {
        override fun invoke(state: MainState?) = state?.auction?.currencyCode
    }

    val currencyCode = stateLiveData.mapLive(CurrencySelector).toFlow()
}
