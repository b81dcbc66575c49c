/*
 * Exposes the guest-list slice of AppState as LiveData and turns screen events into store actions.
 * Each stream starts from listState (state.guestList) and goes through a small selector object.
 * guests joins the queried id set with the guest map through switchMap: a new id set swaps in a
 * fresh inner mapping over guestMap, and a new map re-resolves the current ids. The remaining
 * methods each dispatch load, search, open or navigation actions.
 */
package app.checkin.guest.list

import app.base.ui.BaseViewModel
import app.common.util.LiveDataUtils
import app.state.AppState
import app.state2.GuestListState
import com.rendarel.android.data.models.local.AuctionGuest
import com.rendarel.android.geneticssale.R
import com.rendarel.android.redux.actions.AuctionGuestAction
import com.rendarel.android.redux.actions.AuctionGuestListAction
import com.rendarel.android.redux.actions.MenuLock
import com.rendarel.android.redux.actions.NavigationAction
import com.rendarel.android.redux.store.MainStore
import app.common.util.distinctUntilChanged
import app.common.util.map

class GuestListViewModel(store: MainStore) : BaseViewModel<AppState>(store) {

    val listState = liveState.distinctUntilChanged().map(ListStateSelector)

    private val guestMap = listState.distinctUntilChanged().map(GuestMapSelector)

    // Resolves the queried guest ids against the current guest map, skipping unknown ids.
    val guests =
        LiveDataUtils.switchMap(
            LiveDataUtils.toLiveData(listState.distinctUntilChanged().map(GuestIdsSelector))
        ) { guestIds ->
            LiveDataUtils.map(guestMap) { guestMap ->
                guestIds.mapNotNull { guestId -> guestMap[guestId] }
            }
        }

    val searchText =
        LiveDataUtils.toLiveData(listState.distinctUntilChanged().map(SearchTextSelector))

    fun loadGuests() {
        val id = getAuctionId()
        // True only while no queried guest ids are held; once a search or load has filled
        // queriedGuests, reopening the screen sends false.
        val isFirstLoad = state.guestList.queriedGuests.isEmpty()
        store.dispatch(AuctionGuestListAction.Load.Start(id, isFirstLoad))
    }

    /**
     * Falls back to 0 when no auction is set in the main state.
     */
    fun getAuctionId(): Int = store.currentState.mainState.auction?.id ?: 0

    fun openGuest(guest: AuctionGuest) {
        // guid must be non-null or !! throws; the open action is dispatched before the navigation
        // action.
        store.dispatch(AuctionGuestAction.Open(guest.guid!!))
        // AuctionGuestDetails is referenced without a constructor call, so apply sets lockMenu on
        // that one instance on every open.
        store.dispatch(NavigationAction.AuctionGuestDetails.apply {
            lockMenu = MenuLock.LOCK_CLOSED
        })
    }

    fun searchBy(query: String) {
        // The fragment also calls this with an empty string when its view is destroyed.
        store.dispatch(AuctionGuestListAction.SearchBy(query))
    }

    fun goHome() {
        // Home() builds a new action on each call, with the menu unlocked and fast fade
        // animations.
        store.dispatch(NavigationAction.Home().apply {
            lockMenu = MenuLock.UNLOCK
            outAnimation = R.anim.fast_fade_out
            inAnimation = R.anim.fast_fade_in
        })
    }

    /**
     * Selectors are singleton function objects, so every map call receives the same instance
     * rather than a new lambda.
     */
    private object ListStateSelector : (AppState) -> GuestListState {
        override fun invoke(state: AppState): GuestListState = state.guestList
    }

    private object GuestIdsSelector : (GuestListState) -> Set<String> {
        /**
         * A Set, so ids are unique; the guests list follows this set's iteration order.
         */
        override fun invoke(state: GuestListState): Set<String> = state.queriedGuests
    }

    private object GuestMapSelector : (GuestListState) -> Map<String, AuctionGuest> {
        /**
         * Keyed by the same guest id strings that queriedGuests holds.
         */
        override fun invoke(state: GuestListState): Map<String, AuctionGuest> = state.guestList
    }

    private object SearchTextSelector : (GuestListState) -> String {
        override fun invoke(state: GuestListState): String = state.searchQuery
    }
}
