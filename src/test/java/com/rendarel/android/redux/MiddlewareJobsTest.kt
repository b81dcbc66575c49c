/*
 * Drives more of the main store's middleware jobs by dispatching an action and polling the state
 * through awaitState. Several tests chain steps, waiting for one state before dispatching the next
 * action, because the later action works on what the earlier one loaded. The inherited server
 * handle supplies URLs for endpoints the store does not configure itself, and some results are
 * checked on the server through a repository or on the shadowed UI.
 */
package com.rendarel.android.redux

import app.state.AppState
import app.state2.CreditCardState
import app.state2.ProfileState
import app.util.SessionPrefs
import app.auction.main.MainViewModel
import app.chat.item.ChatItem
import com.rendarel.android.data.AuctionsRepository
import com.rendarel.android.data.UserRepository
import com.rendarel.android.helpers.twilio.TwilioChatUtil
import com.rendarel.android.redux.actions.ChatAction
import com.rendarel.android.data.models.local.FormRadioGroup
import com.rendarel.android.data.network.api_services.UserApi
import com.rendarel.android.redux.actions.AlertsAction
import com.rendarel.android.redux.actions.AuctionGuestAction
import com.rendarel.android.redux.actions.AuctionGuestListAction
import com.rendarel.android.redux.actions.ContactAction
import com.rendarel.android.redux.actions.HelpAction
import com.rendarel.android.redux.actions.LotAction
import com.rendarel.android.redux.actions.PaymentAction
import com.rendarel.android.redux.actions.ProfileAction
import com.rendarel.android.redux.actions.TicketFormAction
import com.rendarel.android.resolveIn
import com.stripe.android.model.Card
import com.bralavan.consumersdk.CCConsumer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** More of the main store's middleware jobs on an open auction (same setup as [MainStoreJobsTest]). */
@RunWith(RobolectricTestRunner::class)
class MiddlewareJobsTest : OpenAuctionTest() {

    @Test
    fun aTextSentInTheEventChatShowsInTheChat() {
        // the sign-in screens keep the user, whose e-mail tells the user's own chat messages
        SessionPrefs.saveUser(runBlocking { resolveIn<UserRepository>("main").getUser() }.data!!.toNetworkUser())
        // Chat setup only continues once the chat client has finished initialising.
        awaitState { it.chatState.chatClientStatus is TwilioChatUtil.InitializationStatus.Succeeded }
        resolveIn<MainViewModel>("main").initializeChat() // as the auction screen does
        // The event channel must be joined before a message can be sent to it.
        awaitState { it.chatState.joinedEventChannel != null }
        val text = "Hello, gala! " + System.nanoTime() // the in-memory chat keeps the channel for the whole run
        store.dispatch(ChatAction.Messages.Send.Event(text, null))
        // Only the user's own text items count, matched by exact body. Items of other types are
        // passed over by the safe cast.
        val shown = { s: AppState -> s.chatState.eventChatItemsState.chatItems.any { (it as? ChatItem.MyMessage.Text)?.body == text } }
        assertTrue(shown(awaitState(shown)))
    }

    @Test
    fun aMaxBidStandsWithItsCeiling() {
        // The third argument, 200, is the ceiling that the stored bid's maxAmount must show.
        // maxAmount is compared as a whole number.
        store.dispatch(LotAction.DoBid.Max(80.0, 102, 200.0))
        val standing = { s: AppState -> s.mainState.bids.values.any { it.itemId == 102 && it.maxAmount == 200 } }
        assertTrue(standing(awaitState(standing)))
    }

    @Test
    fun buyNowBuysTheLot() {
        store.dispatch(LotAction.DoBid.Buy(900.0, 101, 1, "Buy Now"))
        val bought = { s: AppState -> s.mainState.bids.values.any { it.itemId == 101 && it.amount == 900.0 } } // at the buy-now price
        assertTrue(bought(awaitState(bought)))
    }

    @Test
    fun theStripeKeyIsLoadedAndACardIsSaved() {
        store.dispatch(PaymentAction.InitializeStripeApiKey.Start)
        // The key is loaded from the server by the store's job and compared exactly.
        assertEquals("pk_test_stand_in_0000000000", awaitState { !it.mainState.stripeApiKey.isNullOrEmpty() }.mainState.stripeApiKey)
        // Points the card SDK's endpoint at the local server's cardsecure path. This must happen
        // before SaveCard is dispatched so the card request goes there.
        CCConsumer.getInstance().api.setEndPoint(server.url() + "cardsecure/cs")
        val card = Card.Builder("4111111111111111", 12, 2030, "123").name("Jordan Avery").addressZip("04101").build()
        store.dispatch(PaymentAction.SaveCard.Start("task-1", card))
        // Waits for either outcome, so a rejection ends the wait early. The cast below then fails
        // with a ClassCastException rather than a timeout.
        val saved = awaitState { it.mainState.saveCardStatusState is CreditCardState.Selected || it.mainState.saveCardStatusState is CreditCardState.Rejected }
            .mainState.saveCardStatusState
        // The saved card's last four digits must equal the final four of the number entered.
        assertEquals("1111", (saved as CreditCardState.Selected).card.lastFour)
    }

    @Test
    fun aGuestOfTheListIsCheckedIn() {
        store.dispatch(AuctionGuestListAction.Load.Start(1, false))
        // getValue reads the guest only after the wait has confirmed its id is in the loaded list.
        val guest = awaitState { "g-402-1c9a" in it.guestList.guestList }.guestList.guestList.getValue("g-402-1c9a")
        // The guest is opened first, and the check-in result is then read from guestDetailsState
        // rather than from the list.
        store.dispatch(AuctionGuestAction.Open("g-402-1c9a"))
        store.dispatch(AuctionGuestAction.CheckIn.Data(guest))
        val state = awaitState { it.guestDetailsState?.guest?.isCheckedin == true }
        assertTrue(state.guestDetailsState!!.guest!!.isCheckedin)
    }

    @Test
    fun theUsersNameIsUpdated() {
        // Only the first name is sent. Success is read from the update status, and the new name
        // from the profile's user.
        store.dispatch(ProfileAction.Update.SubmitNewUserData.Start(mapOf(UserApi.UserParam.FIRST_NAME to "Jordy")))
        val status = awaitState { it.profileState.updateUserStatus is ProfileState.UserUpdateStatus.Success }.profileState
        assertEquals("Jordy", status.user.firstName)
    }

    @Test
    fun alertsAreLoadedAndOneIsMarkedRead() {
        store.dispatch(AlertsAction.Load.List.Start)
        awaitState { 801 in it.alertsState.alerts }
        // Alert 801 must be loaded before its status can change. The status is set with the number
        // 1 but read back and compared as the string "1".
        store.dispatch(AlertsAction.Change.Status.Update(801, 1))
        assertEquals("1", awaitState { it.alertsState.alerts[801]?.status == "1" }.alertsState.alerts[801]!!.status)
    }

    @Test
    fun helpTopicsAreLoaded() {
        store.dispatch(HelpAction.Load.Start)
        assertTrue(!awaitState { !it.help.isNullOrEmpty() }.help.isNullOrEmpty())
    }

    @Test
    fun aGuestsTicketFormIsFilledAndSubmitted() {
        store.dispatch(TicketFormAction.Session.Start("g-401-7f3e"))
        store.dispatch(TicketFormAction.Form.Load("g-401-7f3e"))
        // Both session and load use the same guest id. The forms are read once they are non-null
        // and non-empty.
        val forms = awaitState { !it.ticketFormState?.ticketForms.isNullOrEmpty() }.ticketFormState!!.ticketForms
        // Picks the first radio group, which the comment below treats as the required meal, and
        // selects its first value.
        val meal = forms.filterIsInstance<FormRadioGroup>().first()
        store.dispatch(TicketFormAction.Change.UpdateRadioGroup(meal, meal.values!!.first(), true))
        // the required meal is checked before the form goes: submit once the choice is in the state
        awaitState { it.ticketFormState!!.ticketForms.filterIsInstance<FormRadioGroup>().first().values!!.any { v -> v.selected } }
        store.dispatch(TicketFormAction.Form.Submit)
        awaitState { it.ticketFormState == null } // the session ends once the server took the form
        // The server side is checked through the repository: the guest's customFormIsFull flag
        // must now be set. single throws if the id is absent or repeated.
        val guests = runBlocking { resolveIn<AuctionsRepository>("main").getGuestList(1) }.data!!
        assertTrue(guests.single { it.guid == "g-401-7f3e" }.customFormIsFull)
    }

    @Test
    fun aContactMessageIsSent() {
        store.dispatch(ContactAction.SendMessage.Start("Jordan Avery", "jordan.avery@mail.example", "2075550142", "Harbor Light", "Hello"))
        // Waits for any toast at all, then checks its text. An error toast would end the wait and
        // fail the equality.
        awaitState { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Your message has been sent", ShadowToast.getTextOfLatestToast())
    }
}
