package app.lotdetails

import androidx.lifecycle.LiveData
import app.base.BaseViewModel
import app.common.util.asReadOnly
import app.common.util.transformLive
import app.state.AppState
import com.rendarel.android.data.models.local.Lot
import com.rendarel.android.redux.actions.LotAction
import app.state2.LotsDetailsState
import com.rendarel.android.redux.store.MainStore
import app.common.util.distinctLiveData as distinct
import app.common.util.map

class LotDetailsViewModel(store: MainStore) : BaseViewModel<AppState>(store) {

    val indicesToLots: (List<Int>) -> List<Lot> = { ids ->
        ids.mapNotNull {
            this.state.mainState.lots[it]
        }
    }
    val screenState: LiveData<LotsDetailsState> = liveState
        .distinct()
        .map(AppState::lotsState)
    val selectedLots: LiveData<List<Lot>> = screenState
        .distinct()
        .map { it.lots }
        .transformLive(indicesToLots)
        .asReadOnly()
    val currentPageIndex = screenState
        .distinct()
        .map(LotsDetailsState::currentLotIndex).asReadOnly()
    val isReady = screenState
        .distinct()
        .map { it.showBlockingProgress }.asReadOnly()

    fun selectPage(page: Int) {
        store.dispatch(LotAction.Change.UpdateSelectedPageIndex(page))
    }
}
