/*
 * Connects the tickets screen to MainStore. Read-only LiveData streams are derived from the
 * store's live state by chaining the selectors: first the tickets slice, then its fields. Each
 * screen action is turned into one or more dispatched actions. The auction helpers read a one-time
 * snapshot through currentState() and do not observe it, so callers must ask them again to see
 * newer values.
 */
package app.tickets

import app.base.ui.BaseViewModel
import app.common.util.LiveDataUtils
import app.state.AppState
import app.util.AppUtils
import com.rendarel.android.data.models.local.Auction
import com.rendarel.android.data.models.local.Guest
import com.rendarel.android.data.models.local.Lot
import com.rendarel.android.geneticssale.R
import com.rendarel.android.redux.actions.MainAction
import com.rendarel.android.redux.actions.MenuLock
import com.rendarel.android.redux.actions.NavigationAction
import com.rendarel.android.redux.actions.TicketAction
import com.rendarel.android.redux.actions.TicketDetailsAction
import com.rendarel.android.redux.actions.TicketFormAction
import com.rendarel.android.redux.states.TicketFilter
import com.rendarel.android.redux.store.MainStore
import com.rendarel.android.screens.ticketform.TicketFormFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.common.util.distinctLiveData as distinct
import app.common.util.map

class TicketsViewModel(store: MainStore) : BaseViewModel<AppState>(store) {
    val auctionState = liveState.distinct().map(AuctionStateSelector)

    val lotsById = auctionState.distinct().map(LotsByIdSelector)
    private val ticketIds = auctionState.distinct().map(TicketIdsSelector)
    val filter = auctionState.distinct().map(FilterSelector)
    /**
     * lots is recomputed when either source changes. A new lotsById map switches to a fresh
     * mapping of ticketIds with a LotsSelector built around that map, and a new set of ids is
     * re-mapped through the current selector.
     */
    val lots = LiveDataUtils.switchMap(lotsById) { lotsById ->
        LiveDataUtils.map(ticketIds, LotsSelector(lotsById))
    }
    val guestsByLot = auctionState.distinct().map(GuestsByLotSelector)
    val status = auctionState.distinct().map(StatusSelector)

    /**
     * The details session is started right away with no guest guid. Navigation is dispatched 100
     * ms later on the main thread, so it always follows the session start.
     */
    fun buyTicket(item: Lot) {
        store.dispatch(TicketDetailsAction.Session.Start(item, ""))
        // Navigate to the details screen on the main thread after a short delay
        GlobalScope.launch(Dispatchers.Main) {
            delay(100)
            store.dispatch(NavigationAction.TicketDetails.apply { lockMenu = MenuLock.LOCK_CLOSED })
        }
    }

    fun editGuest(guest: Guest) {
        store.dispatch(NavigationAction.AddEditTicketGuestInfo(guest))
    }

    fun updateGuestInfo(guest: Guest) {
        store.dispatch(TicketAction.Update.GuestTicketInfo.Start(guest))
    }

    /**
     * A null guest guid starts the form session with an empty string, before navigating with the
     * menu locked closed.
     */
    fun openTicketForm(guest: Guest) {
        store.dispatch(TicketFormAction.Session.Start(guest.guid ?: ""))
        store.dispatch(NavigationAction.TicketForm(TicketFormFragment.Source.TICKETS).apply {
            lockMenu = MenuLock.LOCK_CLOSED
        })
    }

    fun goHome() {
        // Going home unlocks the menu and uses fast fade animations in both directions.
        store.dispatch(NavigationAction.Home().apply {
            lockMenu = MenuLock.UNLOCK
            outAnimation = R.anim.fast_fade_out
            inAnimation = R.anim.fast_fade_in
        })
    }

    fun filterBy(newFilter: TicketFilter) {
        store.dispatch(TicketAction.List.FilterBy(newFilter))
    }

    fun currentAuction(): Auction? = currentState().mainState.auction

    /**
     * Produces the start date, then the start to end times, using the patterns "MM.dd.yyyy | hh:mm
     * aa - hh:mm aa". Only the start's date is shown, and with no auction the label is "".
     */
    fun dateRangeLabel() = currentAuction()?.run {
        AppUtils.formatDate(startTime, "MM.dd.yyyy") + " | " +
                AppUtils.formatDate(startTime, "hh:mm aa") + " - " + AppUtils.formatDate(endTime, "hh:mm aa")
    } ?: ""

    fun mapAddress(): String = currentAuction()?.getMapAddress() ?: ""

    /**
     * Falls back to "USD" when there is no current auction.
     */
    fun currencyCode() = currentAuction()?.currencyCode ?: "USD"

    fun auctionLocation() = currentAuction()?.location()

    fun invalidateGuestInfo() {
        store.dispatch(TicketAction.Update.GuestTicketInfo.InvalidateUpdateStatus)
    }

    fun loadTickets() {
        store.dispatch(TicketAction.List.Load)
    }

    fun reloadAuction(force: Boolean) {
        // The force flag is forwarded unchanged; TicketsFragment.onResume passes false.
        store.dispatch(MainAction.ReloadAuction.Start(force))
    }

    /**
     * Same flow as buyTicket, but the session is started with the chosen guest's guid.
     */
    fun viewBoughtTicket(ticket: Lot, guestGuid: String) {
        store.dispatch(TicketDetailsAction.Session.Start(ticket, guestGuid))
        // Navigate to the details screen on the main thread after a short delay
        GlobalScope.launch(Dispatchers.Main) {
            delay(100)
            store.dispatch(NavigationAction.TicketDetails.apply { lockMenu = MenuLock.LOCK_CLOSED })
        }
    }

}
