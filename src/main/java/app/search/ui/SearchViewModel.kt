/*
 * Exposes the store's search slice to the search screen as LiveData streams and turns screen
 * events into store dispatches. Every stream starts from the app state, skips nulls and maps to
 * the search state, then to one field. The tab is read either as a stream or directly from the
 * store. Refresh requests bypass the store and go through a local trigger. Opening a lot needs a
 * current auction; without one the session is ended instead.
 */
package app.search.ui

import androidx.lifecycle.LiveData
import app.base.ui.BaseViewModel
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
import app.common.util.map
import app.common.util.nonNull
import androidx.lifecycle.MutableLiveData

class SearchViewModel(store: MainStore)
  : BaseViewModel<AppState>(store) {

    private val refreshTrigger = MutableLiveData<Boolean>()

    /**
     * tab, query and scanStatus also pass through distinct; lots does not.
     */
    private val stateLive = getLiveData()
            .nonNull()
            .map(AppState::searchState)
    val lots = stateLive
            .nonNull()
            .map(SearchState::searchLots)
    private val tab = stateLive
            .nonNull()
            .map(SearchState::tab)
            .distinct()
    val query = stateLive
            .nonNull()
            .map(SearchState::searchQuery)
            .distinct()
    val scanStatus = stateLive
            .nonNull()
            .map(SearchState::scanStatus)
            .distinct()

    fun getTabLive() = tab

    fun getRefreshLive(): LiveData<Boolean> = refreshTrigger

    /**
     * Reads the store synchronously, so it does not wait for the tab stream to emit.
     */
    fun getCurrentTab() = store.currentState.searchState.tab

    /**
     * Dispatches nothing; only observers of getRefreshLive react.
     */
    fun refresh() {
        refreshTrigger.setValue(true)
    }

    fun changeTab(tab: SearchTab) {
        store.dispatch(SearchAction.ChangeTab(tab))
    }

    fun deleteRecent(lot: Lot) {
        store.dispatch(SearchAction.DeleteRecent(lot))
    }

    fun goHome() {
        store.dispatch(NavigationAction.Home().apply {
            lockMenu = MenuLock.UNLOCK
            outAnimation = R.anim.fast_fade_out
            inAnimation = R.anim.fast_fade_in
        })
    }

    fun openLot(lot: Lot) {
        // A missing auction becomes 0, and 0 is taken as no session, so null auction leads to
        // EndSession rather than opening the lot.
        val auctionId = store.currentState.mainState.auction?.id ?: 0
        if (auctionId == 0)
            store.dispatch(MainAction.EndSession)
        else {
            // The open action is dispatched before navigating to the details screen.
            store.dispatch(LotAction.Open.FromSearch(auctionId, lot.id))
            store.dispatch(NavigationAction.LotDetails)
        }
    }

    fun onScannedQr(qrCode: String) {
        store.dispatch(SearchAction.ScannedQr(qrCode))
    }

    fun searchBy(text: String) {
        // Empty text always dispatches, even if the query is already empty; other text dispatches
        // only when it differs from the last emitted query, or when none has emitted yet. With
        // query "abc", searchBy("abc") does nothing.
        if (text.isEmpty() || query.getValue() != text) {
            store.dispatch(SearchAction.SearchBy(text))
        }
    }

    fun resetScanState() {
        store.dispatch(SearchAction.ResetScanState)
    }

}
