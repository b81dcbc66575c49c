package app.auction.category

import androidx.lifecycle.LiveData
import app.client.core.base.BaseViewModel
import app.client.core.state.AppState
import com.rendarel.android.data.models.local.Lot
import com.rendarel.android.redux.actions.LotAction
import com.rendarel.android.redux.actions.NavigationAction
import g.r.a.g_2

class CategoryLotsViewModel protected constructor() : BaseViewModel<AppState>(null) {

    lateinit var lots: LiveData<List<Lot>>
    lateinit var searchQuery: g_2<String>
    lateinit var position: g_2<Int>

    val auctionId: Int get() = state.mainState.auction?.id ?: 0

    fun openLot(lot: Lot) {
        store.k(LotAction.Open.FromCategory(auctionId, -2, lot.id))
        store.k(NavigationAction.LotDetails)
    }

}
