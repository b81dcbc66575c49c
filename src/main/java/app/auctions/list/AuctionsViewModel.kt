/*
 * Exposes the auctions list screen's store state as LiveData and turns user actions into store
 * dispatches. The app state stream is narrowed to the list slice, and each field is then mapped
 * out of that slice through the small selector objects in this package. Change methods compare
 * against the last emitted value first, so they dispatch only when the value differs. Every action
 * goes to the shared store; results come back only through the mapped LiveData.
 */
package app.auctions.list

import androidx.lifecycle.LiveData
import app.base.ui.BaseViewModel
import app.common.util.distinct
import app.common.util.map
import app.state.AppState
import app.state2.AuctionsListState
import app.util.AnalyticsTracker
import com.rendarel.android.data.models.local.Auction
import com.rendarel.android.redux.actions.AuctionsAction
import com.rendarel.android.redux.actions.DialogAction
import com.rendarel.android.redux.actions.IntroAction
import com.rendarel.android.redux.actions.UnAssignUseAction
import com.rendarel.android.redux.states.Filter
import com.rendarel.android.redux.states.Sort
import com.rendarel.android.redux.store.MainStore
import app.common.util.nonNull

class AuctionsViewModel(store: MainStore) : BaseViewModel<AppState>(store) {

    /**
     * Null app state emissions are dropped before mapping, so every mapped stream below sees a
     * non-null slice.
     */
    val listState: LiveData<AuctionsListState> = getLiveData().nonNull().map(AuctionsStateProperty)
    val auctions: LiveData<List<Auction>> = listState.map(AuctionsSelector)
    val filter: LiveData<Filter> = listState.nonNull().map(FilterProperty)
    val sort: LiveData<Sort> = listState.nonNull().map(SortByProperty)
    /**
     * `distinct` suppresses repeated equal strings, so a state update that leaves the search text
     * unchanged does not re-emit it.
     */
    val search: LiveData<String> = listState.nonNull().map(SearchProperty).distinct()
    val isLoading: LiveData<Boolean> = listState.nonNull().map(IsLoadingProperty)
    val hasMyEvents: LiveData<Boolean> = listState.nonNull().map(HasMyEventsProperty).distinct()
    var ready: Boolean = true

    fun changeSort(sort: Sort) {
        // Compares by reference, so an equal but different instance still dispatches; before the
        // first emission the value is null and any sort dispatches.
        if (this.sort.value !== sort) {
            store.dispatch(AuctionsAction.Change.SortBy(sort))
        }
    }

    fun changeFilter(filter: Filter) {
        if (this.filter.value !== filter) {
            store.dispatch(AuctionsAction.Change.FilterBy(filter))
        }
    }

    fun loadAuctions() {
        store.dispatch(AuctionsAction.Load.List.Start)
    }

    fun selectAuction(id: Int) {
        // The analytics lookup uses only the currently emitted list; an id not in it sends no
        // event, but the hide and load dispatches below still run.
        auctions.value?.find { id == it.id }?.let {
            // The label joins the auction name and its lowercased status with a dot, for example
            // status OPEN gives "name.open".
            AnalyticsTracker.sendEvent("Select auction", "${it.name}.${it.status!!.name.lowercase()}")
        }

        // The list's progress is hidden first, and only then is the selected auction's intro load
        // dispatched.
        store.dispatch(AuctionsAction.Load.List.HideProgress)
        store.dispatch(IntroAction.Load(id))
    }

    fun changeSearch(s: String) {
        // Unlike sort and filter, the search text is compared by value.
        if (search.value != s) {
            store.dispatch(AuctionsAction.Change.SearchBy(s))
        }
    }

    /** Called once the location permission was asked for: reloads the list so it reflects the new location. */
    fun refreshLocation() {
        loadAuctions()
    }

    fun reload() {
        loadAuctions()
    }

    fun promptRecovery() {
        store.dispatch(DialogAction.PromptRecoveryDialog)
    }

    fun assignAndPost(auction: Auction) {
        // The intro load for the same auction is carried inside the start action rather than
        // dispatched here.
        store.dispatch(AuctionsAction.AssignAndPostAction.Start(auction.id, IntroAction.Load(auction.id)))
    }

    fun unassign(auction: Auction) {
        // Only asks for confirmation; the unassign itself is left to whatever handles the confirm
        // action.
        store.dispatch(UnAssignUseAction.Confirm(auction))
    }
}
