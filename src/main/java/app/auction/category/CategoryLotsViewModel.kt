package app.auction.category

import androidx.lifecycle.LiveData
import app.base.ui.BaseViewModel
import app.state.AppState
import com.rendarel.android.data.models.local.Lot
import com.rendarel.android.redux.actions.LotAction
import com.rendarel.android.redux.actions.NavigationAction

class CategoryLotsViewModel protected constructor() : BaseViewModel<AppState>(null) {

    lateinit var lots: LiveData<List<Lot>>
    lateinit var searchQuery: LiveData<String>
    lateinit var position: LiveData<Int>

    val auctionId: Int get() = state.mainState.auction?.id ?: 0

    fun openLot(lot: Lot) {
        store.dispatch(LotAction.Open.FromCategory(auctionId, -2, lot.id))
        store.dispatch(NavigationAction.LotDetails)
    }

}
