package com.rendarel.android.redux

import android.os.Looper
import android.view.View
import app.state.AppState
import app.util.SessionPrefs
import com.rendarel.android.data.CCRepository
import com.rendarel.android.data.RegisterRepository
import com.rendarel.android.geneticssale.R
import com.rendarel.android.redux.actions.FavoriteAction
import com.rendarel.android.redux.actions.IntroAction
import com.rendarel.android.redux.actions.InvoicesAction
import com.rendarel.android.redux.actions.LotAction
import com.rendarel.android.redux.actions.TicketDetailsAction
import com.rendarel.android.redux.store.MainStore
import com.rendarel.android.resetApp
import com.rendarel.android.resolveIn
import com.rendarel.android.screens.main.MainActivity
import com.rendarel.stub.StubServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The main store's jobs on an open auction, for the seed's bidder, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class MainStoreJobsTest {

    private lateinit var server: StubServer
    private lateinit var store: MainStore

    @Before
    fun openAuction() {
        server = StubServer.start(0)
        SessionPrefs.setDevServerEndpoint(server.url())
        val register = resolveIn<RegisterRepository>("auth")
        runBlocking {
            register.requestSmsCodeToLogin("Jordan", "Avery", "2075550142", "US", "jordan.avery@mail.example", null, null, null)
            SessionPrefs.setAuthorization(register.loginBySmsCode("2075550142", server.lastSmsCode("2075550142")).data!!.token)
        }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        store = resolveIn("main")
        store.dispatch(IntroAction.Load(1))
        awaitState { activity.findViewById<View>(R.id.finishButton) != null }
        activity.findViewById<View>(R.id.finishButton)!!.performClick()
        awaitState { it.mainState.lots.isNotEmpty() }
    }

    @After
    fun stop() {
        server.stop()
        resetApp()
    }

    private fun awaitState(done: (AppState) -> Boolean): AppState {
        repeat(50) {
            if (done(store.currentState)) return store.currentState
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        return store.currentState
    }

    @Test
    fun aBidOnALotStandsAsTheUsersBid() {
        val lot = store.currentState.mainState.lots.getValue(101)
        store.dispatch(LotAction.DoBid.New(maxOf(lot.minimumBidAmount, lot.currentPrice + lot.bidIncrement).toDouble(), 101))
        val state = awaitState { s -> s.mainState.bids.values.any { it.itemId == 101 } }
        assertTrue(state.mainState.bids.values.any { it.itemId == 101 })
    }

    @Test
    fun aLotTogglesInAndOutOfTheFavourites() {
        store.dispatch(FavoriteAction.Change.Toggle(101))
        assertTrue(101 in awaitState { 101 in it.mainState.favorites }.mainState.favorites)
        store.dispatch(FavoriteAction.Change.Toggle(101))
        assertTrue(101 !in awaitState { 101 !in it.mainState.favorites }.mainState.favorites)
    }

    @Test
    fun aTicketIsBoughtWithTheSavedCard() {
        val card = runBlocking { resolveIn<CCRepository>("main").getUserCreditCards() }.data!!.first()
        val ticket = store.currentState.ticketsState.tickets.getValue(201)
        store.dispatch(TicketDetailsAction.Ticket.Buy(ticket, 1, ticket.currentPrice.toDouble(), null, card, false))
        assertTrue(awaitState { it.ticketDetailsState.isTicketBought }.ticketDetailsState.isTicketBought)
    }

    @Test
    fun anUnpaidInvoiceIsPaidWithTheSavedCard() {
        store.dispatch(InvoicesAction.LoadList.All.Get())
        val invoice = awaitState { 901 in it.invoicesState.unpaid }.invoicesState.invoices.getValue(901)
        val card = runBlocking { resolveIn<CCRepository>("main").getUserCreditCards() }.data!!.first()
        store.dispatch(InvoicesAction.Pay.Start(invoice, card, false))
        assertTrue(901 in awaitState { 901 in it.invoicesState.paid }.invoicesState.paid)
    }
}
