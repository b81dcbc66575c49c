package app.search.ui

import androidx.lifecycle.LiveData
import app.base.BaseViewModel
import app.common.util.distinct
import app.state.AppState
import app.state2.SearchState
import com.rendarel.android.data.models.local.Lot
import com.rendarel.android.geneticssale.R
import com.rendarel.android.redux.actions.LotAction
import com.rendarel.android.redux.actions.MainAction
import com.rendarel.android.redux.actions.MenuLock
import com.rendarel.android.redux.actions.NavigationAction
import com.rendarel.android.redux.actions.SearchAction
import com.rendarel.android.redux.states.SearchTab
import com.rendarel.android.redux.store.MainStore
import g.r.a.e
import g.r.a.f
import g.r.a.f_2

class SearchViewModel(store: MainStore)
  : BaseViewModel<AppState>(store) {

    private val refreshTrigger = f_2<Boolean>()

    private val state = liveState()
            .f()
            .e(AppState::searchState)
    val lots = state
            .f()
            .e(SearchState::searchLots)
    private val tab = state
            .f()
            .e(SearchState::tab)
            .distinct()
    val query = state
            .f()
            .e(SearchState::searchQuery)
            .distinct()
    val scanStatus = state
            .f()
            .e(SearchState::scanStatus)
            .distinct()

    fun getTabLive() = tab

    fun getRefreshLive(): LiveData<Boolean> = refreshTrigger

    fun getCurrentTab() = currentState().searchState.tab

    fun refresh() {
        refreshTrigger.setValue(true)
    }

    fun changeTab(tab: SearchTab) {
        store().k(SearchAction.ChangeTab(tab))
    }

    fun deleteRecent(lot: Lot) {
        store().k(SearchAction.DeleteRecent(lot))
    }

    fun goHome() {
        store().k(NavigationAction.Home().apply {
            lockMenu = MenuLock.UNLOCK
            outAnimation = R.anim.fast_fade_out
            inAnimation = R.anim.fast_fade_in
        })
    }

    fun openLot(lot: Lot) {
        val auctionId = currentState().mainState.auction?.id ?: 0
        if (auctionId == 0)
            store().k(MainAction.EndSession)
        else {
            store().k(LotAction.Open.FromSearch(auctionId, lot.id))
            store().k(NavigationAction.LotDetails)
        }
    }

    fun onScannedQr(qrCode: String) {
        store().k(SearchAction.ScannedQr(qrCode))
    }

    fun searchBy(text: String) {
        if (text.isEmpty() || query.getValue() != text) {
            store().k(SearchAction.SearchBy(text))
        }
    }

    fun resetScanState() {
        store().k(SearchAction.ResetScanState)
    }

}
