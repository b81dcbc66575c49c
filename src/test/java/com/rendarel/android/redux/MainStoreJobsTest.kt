/*
 * Dispatches store actions for bidding, favourites, ticket buying and invoice payment on an
 * auction the base class has already opened, then polls the store until the expected state shows.
 * awaitState returns the last state even when its condition never held. Each assertion therefore
 * repeats the condition, so a timeout becomes a failure instead of passing silently.
 */
package com.rendarel.android.redux

import com.rendarel.android.data.CCRepository
import com.rendarel.android.redux.actions.FavoriteAction
import com.rendarel.android.redux.actions.InvoicesAction
import com.rendarel.android.redux.actions.LotAction
import com.rendarel.android.redux.actions.TicketDetailsAction
import com.rendarel.android.resolveIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The main store's jobs on an open auction, for the seed's bidder, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class MainStoreJobsTest : OpenAuctionTest() {

    @Test
    fun aBidOnALotStandsAsTheUsersBid() {
        val lot = store.currentState.mainState.lots.getValue(101)
        // Bids the smallest acceptable amount: the larger of the lot's minimum bid and its current
        // price plus one increment. For example, a minimum of 50 with price 60 and increment 10
        // gives 70.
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
        // The card comes from the repository registered under the main scope, fetched
        // synchronously. first() throws if no saved card is returned.
        val card = runBlocking { resolveIn<CCRepository>("main").getUserCreditCards() }.data!!.first()
        val ticket = store.currentState.ticketsState.tickets.getValue(201)
        store.dispatch(TicketDetailsAction.Ticket.Buy(ticket, 1, ticket.currentPrice.toDouble(), null, card, false))
        assertTrue(awaitState { it.ticketDetailsState.isTicketBought }.ticketDetailsState.isTicketBought)
    }

    @Test
    fun anUnpaidInvoiceIsPaidWithTheSavedCard() {
        store.dispatch(InvoicesAction.LoadList.All.Get())
        // The list must be loaded first. Invoice 901 is only read once it appears among the unpaid
        // ones, because getValue would throw if it were absent.
        val invoice = awaitState { 901 in it.invoicesState.unpaid }.invoicesState.invoices.getValue(901)
        val card = runBlocking { resolveIn<CCRepository>("main").getUserCreditCards() }.data!!.first()
        store.dispatch(InvoicesAction.Pay.Start(invoice, card, false))
        assertTrue(901 in awaitState { 901 in it.invoicesState.paid }.invoicesState.paid)
    }
}
