/*
 * Keeps the auction guest list and its search results in AppState. A successful load stores the
 * guests keyed by guid and reapplies the stored search query to the new list. A search action
 * filters the guests already stored and records the query. This way a search made before or
 * between loads still filters the next loaded list. Both paths build queriedGuests through
 * searchGuestGuids.
 */
package app.redux.reducers

import app.common.util.CommonUtils
import app.state.AppState
import app.state2.GuestListState
import com.rendarel.android.data.models.local.AuctionGuest
import com.rendarel.android.redux.actions.AuctionGuestListAction
import app.store2.combineReducers
import redux.core.TypedReducer

object AuctionGuestListReducers {
    private val loadReducer = TypedReducer(
        true,
        AuctionGuestListAction.Load::class,
        LoadGuestsFunction
    )

    private val searchReducer = TypedReducer(
        true,
        AuctionGuestListAction.SearchBy::class,
        SearchGuestsFunction
    )

    // Folds the typed reducers into a single reducer.
    val reducer: (AppState, Any) -> AppState = arrayOf<(AppState, Any) -> AppState>(
        loadReducer,
        searchReducer
    ).reduce { combined, next -> combineReducers(combined, next) }

    /**
     * Returns the guids of guests whose e-mail, full name or phone contains the query, ignoring
     * case. A null query is treated as empty. Guests without a guid are left out of the result.
     * For example, the query "ann" matches a guest named "Joanne".
     */
    private fun searchGuestGuids(
        guests: Collection<AuctionGuest>,
        query: String?
    ): Set<String> {
        val filteredGuests = guests.filter { guest ->
            // a search matches a part of the e-mail, name or phone; the empty search lists everyone
            guest.email.orEmpty().contains(query.orEmpty(), ignoreCase = true) ||
                    guest.fullName().contains(query.orEmpty(), ignoreCase = true) ||
                    guest.phone.orEmpty().contains(query.orEmpty(), ignoreCase = true)
        }
        return filteredGuests.mapNotNull { it.guid }.toSet()
    }

    /**
     * The !! throws if any guest has a null guid. If two guests share a guid, associateBy keeps
     * the last one.
     */
    private fun guestsByGuid(guestList: List<AuctionGuest>): Map<String, AuctionGuest> =
        guestList.associateBy { it.guid!! }

    private object LoadGuestsFunction : Function2<AppState, AuctionGuestListAction.Load, AppState> {
        /**
         * Only Success changes the guest list. Error and any other Load action copy the state back
         * unchanged.
         */
        override fun invoke(state: AppState, action: AuctionGuestListAction.Load): AppState {
            var guestListState: GuestListState = state.guestList
            when (action) {
                is AuctionGuestListAction.Load.Success ->
                    guestListState = guestListState.copy(
                        guestList = guestsByGuid(action.guestList),
                        queriedGuests = searchGuestGuids(
                            guests = action.guestList,
                            query = guestListState.searchQuery
                        )
                    )
                is AuctionGuestListAction.Load.Error -> {
                }
                else -> {
                }
            }
            return state.copy(guestList = guestListState)
        }
    }

    private object SearchGuestsFunction : Function2<AppState, AuctionGuestListAction.SearchBy, AppState> {
        /**
         * The search runs over the stored map's values, not over a new load. The query is saved so
         * that the next Success load reapplies it.
         */
        override fun invoke(state: AppState, action: AuctionGuestListAction.SearchBy): AppState {
            var guestListState: GuestListState = state.guestList
            guestListState = guestListState.copy(
                queriedGuests = searchGuestGuids(
                    guestListState.guestList.values,
                    action.query
                ),
                searchQuery = action.query
            )
            return state.copy(guestList = guestListState)
        }
    }
}
