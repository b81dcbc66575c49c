/*
 * Updates ticketsState for ticket list actions and guest edit actions. List actions pick the ids
 * to show from ticketsToBuy or myTickets according to the filter. FilterBy also rebuilds the
 * tickets map from the auction in mainState. Load hands its result, the auction and the bid list
 * to reduceDashboardState. Guest actions move updatingGuestInfoStatus through Loading, Succeed,
 * Failed and Idle, and a success also swaps the edited guest into the guests map. Both reducers
 * are joined into ticketsReducer.
 */
package app.redux.reducers

import app.state.AppState
import app.state2.TicketsState
import com.rendarel.android.data.models.local.Auction
import com.rendarel.android.data.models.local.Guest
import com.rendarel.android.data.models.local.Lot
import com.rendarel.android.redux.actions.TicketAction
import com.rendarel.android.redux.states.TicketFilter
import app.store2.combineReducers
import redux.core.TypedReducer

val listReducer =
    TypedReducer<AppState, TicketAction.List>(true, TicketAction.List::class) { state, action ->
        var ticketsState = state.ticketsState
        val mainState = state.mainState
        when (action) {
            TicketAction.List.Load -> {
                // Load keeps the stored filter and tickets map and refreshes only filtered before
                // reduceDashboardState sees it. Bids are passed as a list of the map's values.
                ticketsState =
                    reduceDashboardState(
                        mainState.auction,
                        ticketsState.copy(
                            filtered = ticketsState.filterTicketIds(ticketsState.ticketFilter),
                        ),
                        mainState.bids.values.toList(),
                    )
            }

            is TicketAction.List.FilterBy -> {
                // The new filter drives both the tickets map and the filtered ids, so both agree
                // with the ticketFilter stored alongside them.
                ticketsState =
                    ticketsState.copy(
                        tickets = ticketsState.filterLots(action.filter, mainState.auction),
                        ticketFilter = action.filter,
                        filtered = ticketsState.filterTicketIds(action.filter),
                    )
            }

            // Matches but changes nothing in this reducer.
            TicketAction.List.CheckCompleteGuestList -> {
                // no-op
            }
        }
        state.copy(ticketsState = ticketsState)
    }

val guestInfoReducer =
    TypedReducer<AppState, TicketAction.Update.GuestTicketInfo>(
        true,
        TicketAction.Update.GuestTicketInfo::class,
    ) { state, action ->
        val ticketsState = state.ticketsState
        val updatedTicketsState =
            when (action) {
                is TicketAction.Update.GuestTicketInfo.Start -> {
                    ticketsState.copy(
                        updatingGuestInfoStatus = TicketsState.GuestUpdateStatus.Loading,
                    )
                }

                is TicketAction.Update.GuestTicketInfo.Success -> {
                    // Only Success writes the guest back, and Failed and InvalidateUpdateStatus
                    // leave the guests map untouched.
                    ticketsState.copy(
                        guests = ticketsState.guests.replaceGuest(action.guest),
                        updatingGuestInfoStatus =
                            TicketsState.GuestUpdateStatus.Succeed(
                                action.guest,
                            ),
                    )
                }

                is TicketAction.Update.GuestTicketInfo.Failed -> {
                    ticketsState.copy(
                        updatingGuestInfoStatus = TicketsState.GuestUpdateStatus.Failed(action.message),
                    )
                }

                is TicketAction.Update.GuestTicketInfo.InvalidateUpdateStatus -> {
                    ticketsState.copy(
                        updatingGuestInfoStatus = TicketsState.GuestUpdateStatus.Idle,
                    )
                }
            }
        state.copy(ticketsState = updatedTicketsState)
    }

val ticketsReducer =
    combineReducers(
        listReducer,
        guestInfoReducer,
    )

/**
 * Only picks an id collection that is already stored, and no filtering is computed here.
 */
private fun TicketsState.filterTicketIds(filter: TicketFilter) =
    when (filter) {
        TicketFilter.BUY -> this.ticketsToBuy
        TicketFilter.MY -> this.myTickets
    }

fun TicketsState.filterLots(
    filter: TicketFilter,
    auction: Auction?,
): Map<Int, Lot> {
    return when (filter) {
        // BUY lists every auction ticket that is not hidden, keyed by id. A null auction gives an
        // empty map.
        TicketFilter.BUY ->
            auction?.tickets.orEmpty().filter { lot -> !lot.isHidden }.associateBy { it.id }

        TicketFilter.MY -> {
            val lots =
                (auction?.categories.orEmpty().flatMap { category -> category.items.orEmpty() } + auction?.tickets.orEmpty())
            // Each id in myTickets is looked up in category items first and then in tickets, so an
            // id present in both resolves to the category item. Ids with no matching lot are
            // dropped, so myTickets [5, 9] with only lot 5 known gives {5}.
            myTickets.mapNotNull { id -> lots.find { it.id == id } }.associateBy { it.id }
        }
    }
}

/**
 * Searches every event's guest list for the guest's guid, but only the last matching event in
 * iteration order is rewritten. If no list holds the guid, an unchanged copy is returned.
 */
private fun Map<Int, List<Guest>>.replaceGuest(guest: Guest): Map<Int, List<Guest>> {
    val updatedGuests = toMutableMap()
    var key = -1
    var value: MutableList<Guest>? = null
    updatedGuests.forEach { (eventId, guestsList) ->
        val indexOfGuest = guestsList.indexOfFirst { it.guid == guest.guid }
        if (indexOfGuest != -1) {
            key = eventId
            value =
                guestsList
                    .toMutableList()
                    .also {
                        // Removing the guest and re-inserting it at the same index keeps it in its
                        // original position in the list.
                        it.removeAt(indexOfGuest)
                        it.add(indexOfGuest, guest)
                    }
        }
    }
    if (key != -1) {
        value?.let { updatedGuests[key] = it }
    }
    return updatedGuests
}
