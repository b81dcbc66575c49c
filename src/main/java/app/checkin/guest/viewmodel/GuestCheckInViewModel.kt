package app.checkin.guest.viewmodel

import app.base.BaseViewModel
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
import g.r.a.c_2

class GuestCheckInViewModel(store: MainStore) : BaseViewModel<AppState>(store) {

    val authState = c_2.d(liveState, CheckInStateSelector)

    val guest =
        LiveDataUtils.toLiveData(c_2.e(c_2.f(authState), GuestSelector))

    val creditCards =
        LiveDataUtils.toLiveData(c_2.e(c_2.f(authState), CreditCardsSelector))

    val countries =
        LiveDataUtils.toLiveData(c_2.e(c_2.f(authState), CountriesSelector))

    val saveCardPending =
        LiveDataUtils.toLiveData(c_2.e(c_2.f(authState), SaveCardPendingSelector))

    val dialogFlow =
        LiveDataUtils.toLiveData(c_2.e(c_2.f(authState), DialogFlowSelector))

    val paymentState =
        c_2.e(c_2.f(c_2.e(c_2.f(liveState), MainStateSelector)), PaymentStateSelector)

    fun loadCreditCards(id: Int) {
        store.k(AuctionGuestAction.CreditCards.List.Load(id))
    }

    fun loadCountries() {
        store.k(AuctionGuestAction.Countries.Load)
    }

    fun initStripeApiKey() {
        store.k(PaymentAction.InitializeStripeApiKey.Start)
    }

    fun getGatewayId(): Int = state.mainState.auction?.gatewayId ?: 1

    fun showToast(message: String) = store.k(DialogAction.ShowToast(message, 1))

    fun registerGuest(guest: AuctionGuest) = store.k(AuctionGuestAction.Register.Data(guest))

    fun updateGuest(guest: AuctionGuest) = store.k(AuctionGuestAction.Update.Data(guest))

    fun checkIn(guest: AuctionGuest) = store.k(AuctionGuestAction.CheckIn.Data(guest))

    fun linkGuest(guest: AuctionGuest, linkGuestBidder: LinkGuestBidder, useGuestBidderNumber: Boolean) =
        store.k(AuctionGuestAction.Link.Data(guest, linkGuestBidder, useGuestBidderNumber))

    fun sendAuthLink(guest: AuctionGuest) =
        store.k(AuctionGuestAction.SendAuthLink(guest))

    fun removeCard(card: CreditCard, guest: AuctionGuest) =
        store.k(AuctionGuestAction.Card.Remove.Data(card, guest))

    fun showGuestDialog() = store.k(AuctionGuestAction.PushDialog(GuestDialogFlow.Dismissed))

    fun goDashboard() {
        store.k(NavigationAction.Dashboard().apply {
            inAnimation = R.anim.slide_in_to_right
            outAnimation = R.anim.slide_out_to_right
            lockMenu = MenuLock.UNLOCK
        })
        endSession()
    }

    fun goToCheckInGuests() {
        store.k(NavigationAction.CheckInGuests().apply {
            inAnimation = R.anim.slide_in_to_right
            outAnimation = R.anim.slide_out_to_right
        })
        endSession()
    }

    fun openTicketForm(guest: AuctionGuest) {
        store.k(TicketFormAction.Session.Start(guest.guid))
        store.k(NavigationAction.TicketForm(TicketFormFragment.Source.GUEST_CHECK_IN).apply {
            lockMenu = MenuLock.LOCK_CLOSED
        })
    }

    fun endSession() {
        store.k(AuctionGuestAction.EndSession)
        clearSaveCardState()
    }

    fun saveCard(card: Card, token: String, gatewayId: Int) =
        store.k(PaymentAction.SaveCard.Start(token, card, gatewayId))

    fun clearSaveCardState() = store.k(PaymentAction.ClearSaveCardState)

    fun pushDialog(flow: GuestDialogFlow) {
        store.k(AuctionGuestAction.PushDialog(flow))
    }

    private object CheckInStateSelector : ((AppState?) -> AuctionGuestState?) {
        override fun invoke(state: AppState?): AuctionGuestState? = state?.guestDetailsState
    }

    private object GuestSelector : ((AuctionGuestState) -> AuctionGuest) {
        override fun invoke(state: AuctionGuestState): AuctionGuest = state.guest
    }

    private object CreditCardsSelector : ((AuctionGuestState) -> List<CreditCard>) {
        override fun invoke(state: AuctionGuestState): List<CreditCard> = state.creditCards
    }

    private object CountriesSelector : ((AuctionGuestState) -> CountriesCollection) {
        override fun invoke(state: AuctionGuestState): CountriesCollection = state.countries
    }

    private object SaveCardPendingSelector : ((AuctionGuestState) -> Boolean) {
        override fun invoke(state: AuctionGuestState): Boolean = state.isGuestUpdated
    }

    private object DialogFlowSelector : ((AuctionGuestState) -> GuestDialogFlow) {
        override fun invoke(state: AuctionGuestState): GuestDialogFlow = state.dialogFlow
    }

    private object MainStateSelector : ((AppState) -> MainState) {
        override fun invoke(state: AppState): MainState = state.mainState
    }

    private object PaymentStateSelector : ((MainState) -> CreditCardState) {
        override fun invoke(state: MainState): CreditCardState = state.saveCardStatusState
    }
}
