package app.auction.category

import app.bidding.mobile.base.BaseViewModel
import app.bidding.mobile.state.AppState
import app.common.util.map
import app.bidding.mobile.util.switchMap
import com.rendarel.android.data.models.local.Lot
import com.rendarel.android.redux.actions.LotAction
import com.rendarel.android.redux.actions.NavigationAction
import com.rendarel.android.redux.store.MainStore
import g.r.a.c_2

class LotListViewModel(store: MainStore) : BaseViewModel<AppState>(store) {

    val state = c_2.e(c_2.f(liveState)) { it.mainState }

    val auctionId get() = currentState.mainState.auction?.id ?: 0

    val lotsById = c_2.e(c_2.f(state)) { it.lots }
    private val lotIds = c_2.e(c_2.f(state)) { it.favorites }

    val lots =
        lotsById.switchMap { lots -> lotIds.map { ids -> ids.mapNotNull { lots[it] } } }

    val userId = c_2.f(c_2.d(state) { it?.user?.id })
    val currencyCode = c_2.f(c_2.d(state) { it?.auction?.currencyCode })

    fun openLot(lot: Lot) {
        // fixed category id used when a lot is opened from this list
        store.k(LotAction.Open.FromCategory(auctionId, -4, lot.id))
        store.k(NavigationAction.LotDetails)
    }
}
