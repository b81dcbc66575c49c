/*
 * Backs the guest check-in screen. It reads the store's guestDetailsState as a non-null authState
 * stream and derives the guest, cards, countries, pending flag and dialog flow from it.
 * paymentState is built separately from mainState's save-card status. Each user operation
 * dispatches store actions. Leaving through goDashboard or goToCheckInGuests navigates first and
 * then ends the session, which also clears the save-card state. pushDialog and close choose the
 * shown panel by writing a GuestDialogFlow into state.
 */
package app.checkin.guest.viewmodel

import app.base.ui.BaseViewModel
import app.common.util.LiveDataUtils
import app.state.AppState
import app.state2.AuctionGuestState
import app.state2.CreditCardState
import com.rendarel.android.data.models.local.AuctionGuest
import com.rendarel.android.data.models.local.CreditCard
import com.rendarel.android.data.models.remote.LinkGuestBidder
import com.rendarel.android.geneticssale.R
import com.rendarel.android.objects.CountriesCollection
import com.rendarel.android.redux.actions.AuctionGuestAction
import com.rendarel.android.redux.actions.DialogAction
import com.rendarel.android.redux.actions.MenuLock
import com.rendarel.android.redux.actions.NavigationAction
import com.rendarel.android.redux.actions.PaymentAction
import com.rendarel.android.redux.actions.TicketFormAction
import com.rendarel.android.redux.states.MainState
import com.rendarel.android.redux.store.MainStore
import com.rendarel.android.screens.checkinguestdetails.GuestDialogFlow
import com.rendarel.android.screens.ticketform.TicketFormFragment
import com.stripe.android.model.Card
import app.common.util.distinctUntilChanged
import app.common.util.map
import app.common.util.mapNullable
import app.common.util.filterNotNull

class GuestCheckInViewModel(store: MainStore) : BaseViewModel<AppState>(store) {

    /**
     * Null app or guest-details states are dropped here, since the selectors below take a non-null
     * AuctionGuestState.
     */
    val authState = liveState.mapNullable(CheckInStateSelector).filterNotNull()

    // guest and step pass on changes only: each emission loads the countries again / redraws the step's panel
    val guest =
        LiveDataUtils.toLiveData(authState.distinctUntilChanged().map(GuestSelector).filterNotNull().distinctUntilChanged())

    /**
     * Unlike guest and dialogFlow there is no trailing distinctUntilChanged, so a changed
     * authState with the same card list emits again.
     */
    val creditCards =
        LiveDataUtils.toLiveData(authState.distinctUntilChanged().map(CreditCardsSelector).filterNotNull())

    val countries =
        LiveDataUtils.toLiveData(authState.distinctUntilChanged().map(CountriesSelector).filterNotNull())

    /**
     * No null filter is needed because the selector returns the non-null Boolean isGuestUpdated.
     */
    val saveCardPending =
        LiveDataUtils.toLiveData(authState.distinctUntilChanged().map(SaveCardPendingSelector))

    val dialogFlow =
        LiveDataUtils.toLiveData(authState.distinctUntilChanged().map(DialogFlowSelector).filterNotNull().distinctUntilChanged())

    /**
     * Reads mainState instead of guestDetailsState, and is not wrapped in toLiveData as the other
     * streams are.
     */
    val paymentState =
        liveState.distinctUntilChanged().map(MainStateSelector).distinctUntilChanged().map(PaymentStateSelector).filterNotNull()

    fun loadCreditCards(id: Int) {
        // The id is passed to the load action unchanged.
        store.dispatch(AuctionGuestAction.CreditCards.List.Load(id))
    }

    fun loadCountries() {
        store.dispatch(AuctionGuestAction.Countries.Load)
    }

    fun initStripeApiKey() {
        store.dispatch(PaymentAction.InitializeStripeApiKey.Start)
    }

    /**
     * Falls back to 1 when no auction is loaded.
     */
    fun getGatewayId(): Int = state.mainState.auction?.gatewayId ?: 1

    fun showToast(message: String) = store.dispatch(DialogAction.ShowToast(message, 1))

    fun registerGuest(guest: AuctionGuest) = store.dispatch(AuctionGuestAction.Register.Data(guest))

    fun updateGuest(guest: AuctionGuest) = store.dispatch(AuctionGuestAction.Update.Data(guest))

    fun checkIn(guest: AuctionGuest) = store.dispatch(AuctionGuestAction.CheckIn.Data(guest))

    fun linkGuest(guest: AuctionGuest, linkGuestBidder: LinkGuestBidder, useGuestBidderNumber: Boolean) =
        store.dispatch(AuctionGuestAction.Link.Data(guest, linkGuestBidder, useGuestBidderNumber))

    fun sendAuthLink(guest: AuctionGuest) =
        store.dispatch(AuctionGuestAction.SendAuthLink(guest))

    fun removeCard(card: CreditCard, guest: AuctionGuest) =
        store.dispatch(AuctionGuestAction.Card.Remove.Data(card, guest))

    /**
     * Despite its name it pushes the Dismissed flow, the same action close delegates to.
     */
    fun showGuestDialog() = store.dispatch(AuctionGuestAction.PushDialog(GuestDialogFlow.Dismissed))

    /** Dismisses the open panel (the dialog flow goes back to Dismissed). */
    fun close() = showGuestDialog()

    fun goDashboard() {
        store.dispatch(NavigationAction.Dashboard().apply {
            inAnimation = R.anim.slide_in_to_right
            outAnimation = R.anim.slide_out_to_right
            lockMenu = MenuLock.UNLOCK
        })
        // Runs after the navigation dispatch, so the session and save-card state are cleared after
        // the screen change is requested.
        endSession()
    }

    fun goToCheckInGuests() {
        // Unlike goDashboard, lockMenu is left at the action's default here.
        store.dispatch(NavigationAction.CheckInGuests().apply {
            inAnimation = R.anim.slide_in_to_right
            outAnimation = R.anim.slide_out_to_right
        })
        endSession()
    }

    fun openTicketForm(guest: AuctionGuest) {
        // guid must be non-null or !! throws; the ticket-form session for this guid starts before
        // navigation is dispatched.
        store.dispatch(TicketFormAction.Session.Start(guest.guid!!))
        store.dispatch(NavigationAction.TicketForm(TicketFormFragment.Source.GUEST_CHECK_IN).apply {
            lockMenu = MenuLock.LOCK_CLOSED
        })
    }

    fun endSession() {
        store.dispatch(AuctionGuestAction.EndSession)
        // Every exit path through endSession also dispatches ClearSaveCardState.
        clearSaveCardState()
    }

    fun saveCard(card: Card, token: String, gatewayId: Int) =
        store.dispatch(PaymentAction.SaveCard.Start(token, card, gatewayId))

    fun clearSaveCardState() = store.dispatch(PaymentAction.ClearSaveCardState)

    fun pushDialog(flow: GuestDialogFlow) {
        // General form of close and showGuestDialog, which are both fixed to Dismissed.
        store.dispatch(AuctionGuestAction.PushDialog(flow))
    }

    private object CheckInStateSelector : ((AppState?) -> AuctionGuestState?) {
        /**
         * Takes a nullable AppState so it fits mapNullable on liveState.
         */
        override fun invoke(state: AppState?): AuctionGuestState? = state?.guestDetailsState
    }

    private object GuestSelector : ((AuctionGuestState) -> AuctionGuest?) {
        override fun invoke(state: AuctionGuestState): AuctionGuest? = state.guest
    }

    private object CreditCardsSelector : ((AuctionGuestState) -> List<CreditCard>?) {
        override fun invoke(state: AuctionGuestState): List<CreditCard>? = state.creditCards
    }

    private object CountriesSelector : ((AuctionGuestState) -> CountriesCollection?) {
        override fun invoke(state: AuctionGuestState): CountriesCollection? = state.countries
    }

    private object SaveCardPendingSelector : ((AuctionGuestState) -> Boolean) {
        override fun invoke(state: AuctionGuestState): Boolean = state.isGuestUpdated
    }

    private object DialogFlowSelector : ((AuctionGuestState) -> GuestDialogFlow?) {
        override fun invoke(state: AuctionGuestState): GuestDialogFlow? = state.dialogFlow
    }

    private object MainStateSelector : ((AppState) -> MainState) {
        override fun invoke(state: AppState): MainState = state.mainState
    }

    private object PaymentStateSelector : ((MainState) -> CreditCardState?) {
        /**
         * May be null; paymentState drops nulls with filterNotNull.
         */
        override fun invoke(state: MainState): CreditCardState? = state.saveCardStatusState
    }
}
