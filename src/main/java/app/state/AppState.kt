/*
 * Holds the whole app's UI state as one immutable value, with one field per feature area and a
 * single factory for the starting value. Every field is a val, so any change means building a new
 * instance, for example with copy, and two instances compare equal when all their parts do.
 * Nullable fields stay empty until their feature sets them. createDefault sets each of them to
 * null and gives every non-null field its starting value.
 */
package app.state

import com.rendarel.android.data.models.local.Help
import com.rendarel.android.ext.ServiceMessageId
import com.rendarel.android.redux.states.MainState
import app.state2.AlertsState
import app.state2.AuctionGuestState
import app.state2.AuctionIntroState
import app.state2.AuctionsListState
import app.state2.ChatState
import app.state2.GuestListState
import app.state2.InvoicesState
import app.state2.LotsDetailsState
import app.state2.MenuState
import app.state2.ProfileState
import app.state2.ZalbeVelState
import app.state2.RegistrationState
import app.state2.SearchState
import app.state2.StateHolder
import app.state2.TermsState
import app.state2.TicketDetailsState
import app.state2.TicketFormState
import app.state2.TicketsState
import app.state2.TopBannerState
import app.state2.TutorialsState
import app.state2.UnassignUserState

/**
 * serviceMessages is a Set, so adding an id that is already present leaves the state equal to
 * before. registrationState is nullable here, unlike the non-null one in AuthState.
 */
data class AppState(
    val auctionsState: AuctionsListState,
    val unassignUserState: UnassignUserState?,
    val introState: AuctionIntroState?,
    val mainState: MainState,
    val menuState: MenuState,

    val invoicesState: InvoicesState,
    val searchState: SearchState,
    val lotsState: LotsDetailsState,

    val serviceMessages: Set<ServiceMessageId>,
    val topBannerState: TopBannerState,
    val ticketsState: TicketsState,
    val ticketDetailsState: TicketDetailsState,
    val guestList: GuestListState,
    val guestDetailsState: AuctionGuestState?,
    val invoiceDetailsState: StateHolder?,
    val ticketFormState: TicketFormState?,
    val alertsState: AlertsState,
    val termsState: TermsState,
    val tutorialsState: TutorialsState,
    val zalbeVelState: ZalbeVelState,
    val chatState: ChatState,
    val profileState: ProfileState,
    val help: List<Help>?,


    val registrationState: RegistrationState?,
    val eventPageUrl: String?

    ) {
    companion object {
        /**
         * Each call builds fresh sub-states. Most come from their defaultState factories.
         * Tutorials and ZalbeVel are built directly with two empty lists each, and chat and
         * profile use their no-argument constructors. serviceMessages starts as an empty set, and
         * every nullable field starts as null.
         */
        fun createDefault()= AppState(
            auctionsState = AuctionsListState.defaultState(),
            unassignUserState = null,
            introState = null,
            mainState = MainState.defaultState(),
            menuState = MenuState.defaultState(),

            invoicesState = InvoicesState.defaultState(),
            searchState = SearchState.defaultState(),
            lotsState = LotsDetailsState.defaultState(),
            serviceMessages = setOf(),
            topBannerState = TopBannerState.defaultState(),
            ticketsState = TicketsState.defaultState(),
            ticketDetailsState = TicketDetailsState.defaultState(),
            guestList = GuestListState.defaultState(),

            guestDetailsState = null,
            invoiceDetailsState = null,
            ticketFormState = null,
            alertsState = AlertsState.defaultState(),
            termsState = TermsState.defaultState(),

            tutorialsState = TutorialsState(listOf(), listOf()),
            zalbeVelState = ZalbeVelState(listOf(), listOf()),
            chatState = ChatState(),
            profileState = ProfileState(),
            help = null,

            registrationState = null,
            eventPageUrl = null
        )
    }
}
