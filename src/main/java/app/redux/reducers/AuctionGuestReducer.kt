/*
 * Keeps the guest-details slice of AppState in step with guest actions. Open builds a fresh
 * AuctionGuestState for one guest, later actions copy that slice with new cards, countries, update
 * results, dialog step or checked-in guest, and EndSession sets it back to null. Every reducer
 * here except Open and EndSession throws a RuntimeException when the slice is null, so Open must
 * be dispatched before them.
 */
package app.redux.reducers

import app.state.AppState
import app.state2.AuctionGuestState
import app.store2.combineReducers
import com.rendarel.android.data.models.local.AuctionGuest
import com.rendarel.android.objects.CountriesCollection
import com.rendarel.android.redux.actions.AuctionGuestAction
import com.rendarel.android.screens.checkinguestdetails.GuestDialogFlow
import redux.core.TypedReducer

/**
 * The guest is fetched with getValue, so a guid missing from the guest list throws. Cards start
 * empty, countries start as a new collection, the collision is null, the updated flag is false and
 * the dialog is Dismissed, so any earlier slice is discarded.
 */
val openReducer = TypedReducer<AppState, AuctionGuestAction.Open>(true, AuctionGuestAction.Open::class) { state, action ->
    state.copy(
            guestDetailsState = AuctionGuestState(
                    state.guestList.guestList findGuest action.guestGuid,
                    emptyList(),
                    CountriesCollection(),
                    null,
                    false,
                    dialogFlow = GuestDialogFlow.Dismissed
            )
    )
}

val creditCardsReducer = TypedReducer<AppState, AuctionGuestAction.CreditCards>(true, AuctionGuestAction.CreditCards::class) { state, message ->
    if (state.guestDetailsState == null) throw RuntimeException("initialize guest state first")
    // Load returns the slice unchanged; only Success replaces the card list.
    val currentState = state.guestDetailsState.let {
        when (message) {
            is AuctionGuestAction.CreditCards.List.Load -> it
            is AuctionGuestAction.CreditCards.List.Success -> it.copy(
                    creditCards = message.creditCards)
        }
    }
    state.copy(guestDetailsState =
        currentState)
}

val countriesReducer = TypedReducer<AppState, AuctionGuestAction.Countries.Success>(true, AuctionGuestAction.Countries.Success::class) { state, message ->
    if (state.guestDetailsState == null) throw RuntimeException("initialize guest state first")
    state.copy(guestDetailsState =
    state.guestDetailsState.copy(
            countries = message.countries
    ))
}

val updateReducer = TypedReducer<AppState, AuctionGuestAction.Update>(true, AuctionGuestAction.Update::class) { state, it ->
    if (state.guestDetailsState == null) throw RuntimeException("initialize guest state first")
    // Data keeps the slice as it is. Success stores the returned guest, clears any earlier
    // collision and sets isGuestUpdated. Error only records the conflict, keeping the old guest
    // and flag.
    val currentState =  when (it) {
        is AuctionGuestAction.Update.Data -> state.guestDetailsState
        is AuctionGuestAction.Update.Success -> state.guestDetailsState.copy(
                guest = it.auctionGuest,
                linkGuestBidderCollision = null,
                isGuestUpdated = true
        )
        is AuctionGuestAction.Update.Error -> state.guestDetailsState.copy(
                linkGuestBidderCollision = it.updateConflict
        )
    }
    state.copy(guestDetailsState =
        currentState
    )
}

/**
 * Has no null check, so it clears the slice whether or not one exists.
 */
val endSessionReducer = TypedReducer<AppState, AuctionGuestAction.EndSession>(true, AuctionGuestAction.EndSession::class) { state, it ->
    state.copy(
            guestDetailsState = null
    )
}

val pushDialogReducer = TypedReducer<AppState, AuctionGuestAction.PushDialog>(true, AuctionGuestAction.PushDialog::class) { state, action ->
    if (state.guestDetailsState == null) throw RuntimeException("initialize guest state first")
    // For example, after Update.Success has set isGuestUpdated to true, the next PushDialog sets
    // it back to false while moving the dialog step.
    state.copy(
            guestDetailsState = state.guestDetailsState.copy(
                    dialogFlow = action.dialog, isGuestUpdated = false // the update is taken in once the panel moves on
            )
    )
}

val checkInReducer = TypedReducer<AppState, AuctionGuestAction.CheckIn>(true, AuctionGuestAction.CheckIn::class) { state, message ->
    if (state.guestDetailsState == null) throw RuntimeException("initialize guest state first")

    // Only Success replaces the guest. Data and Error return the slice unchanged, so a failed
    // check-in leaves nothing in this slice.
    val currentState =  when (message) {
        is AuctionGuestAction.CheckIn.Success -> state.guestDetailsState.copy(
                guest = message.guest
        )
        is AuctionGuestAction.CheckIn.Data,
        is AuctionGuestAction.CheckIn.Error -> state.guestDetailsState
    }
    state.copy(guestDetailsState =
        currentState
    )
}

// All guest-details reducers chained into one
val auctionGuestReducer = combineReducers(
        openReducer,
        creditCardsReducer,
        countriesReducer,
        updateReducer,
        endSessionReducer,
        pushDialogReducer,
        checkInReducer
)

/**
 * Forwards to lookupGuest.
 */
private infix fun Map<String, AuctionGuest>.findGuest(guid: String) = lookupGuest(guid)

/**
 * getValue throws NoSuchElementException for an absent guid rather than returning null.
 */
private infix fun Map<String, AuctionGuest>.lookupGuest(guid: String): AuctionGuest = this.getValue(guid)
