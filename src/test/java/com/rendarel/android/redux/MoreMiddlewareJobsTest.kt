/*
 * Covers further store jobs the same way as the other job tests: dispatch an action, then poll the
 * state through awaitState. Some tests first arrange the state or the server so the job has
 * something to change. Results are mostly read from the store's state. The share test instead
 * looks for a shown dialog, and the user test changes the server's record through the repository
 * before asking the store to reload it.
 */
package com.rendarel.android.redux

import android.text.TextPaint
import android.widget.TextView
import androidx.core.text.PrecomputedTextCompat
import app.state2.OperationResult
import app.util.SessionPrefs
import com.rendarel.android.data.UserRepository
import com.rendarel.android.data.models.local.Guest
import com.rendarel.android.data.network.api_services.UserApi
import com.rendarel.android.geneticssale.R
import com.rendarel.android.redux.actions.BradeTiaAction
import com.rendarel.android.redux.actions.EventPageAction
import com.rendarel.android.redux.actions.FilesActions
import com.rendarel.android.redux.actions.NodeAction
import com.rendarel.android.redux.actions.PuzzleAction
import com.rendarel.android.redux.actions.SearchAction
import com.rendarel.android.redux.actions.ShareAction
import com.rendarel.android.redux.actions.TermsConditionsAction
import com.rendarel.android.redux.actions.UserAction
import com.rendarel.android.resolveIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/** Search, puzzle, recurring donation, tutorial, event page, terms, share and user jobs of the main store (same setup as [MainStoreJobsTest]). */
@RunWith(RobolectricTestRunner::class)
class MoreMiddlewareJobsTest : OpenAuctionTest() {

    @Test
    fun lotsAreFoundByText() {
        store.dispatch(SearchAction.SearchBy("mural"))
        // Comparing the whole id list also catches extra matches; only lot 105 may match.
        assertEquals(listOf(105), awaitState { it.searchState.searchLots.isNotEmpty() }.searchState.searchLots.map { it.id })
    }

    @Test
    fun aScannedLotQrOpensTheLotAmongTheRecentScans() {
        // The scanned code is a lot URL on the local server. The wait ends on any result other
        // than NOP, so a failure shows up in the SUCCESS check rather than as a timeout.
        store.dispatch(SearchAction.ScannedQr(server.url() + "auction/spring-gala/item/103"))
        val state = awaitState { it.searchState.scanStatus != OperationResult.NOP }.searchState
        assertEquals(OperationResult.SUCCESS, state.scanStatus)
        // recentScans must then hold exactly lot 103.
        assertEquals(setOf(103), state.recentScans)
    }

    @Test
    fun thePuzzlesOfTheAuctionAreLoaded() {
        // the auction's lot list already holds the pieces: start from a stale puzzle lot without them
        store.dispatch(NodeAction.Update.LotModel(store.currentState.mainState.lots.getValue(105).copy(puzzlePieces = listOf()), listOf("puzzlePieces")))
        // The emptied lot must be in the state before the search is dispatched. Otherwise the
        // later non-empty check could pass on the old pieces.
        awaitState { it.mainState.lots.getValue(105).puzzlePieces.isEmpty() }
        store.dispatch(PuzzleAction.FindPuzzles)
        val lot = awaitState { it.mainState.lots.getValue(105).puzzlePieces.isNotEmpty() }.mainState.lots.getValue(105)
        assertEquals(9, lot.puzzlePieces.size) // 3 x 3
    }

    @Test
    fun recurringDonationsAreLoadedAndOneIsPaused() {
        store.dispatch(BradeTiaAction.DownloadAll.Start)
        // Ids here are Longs, so the expected list uses 701L. A plain 701 would be an Int and
        // would not be equal.
        assertEquals(listOf(701L), awaitState { it.zalbeVelState.active.isNotEmpty() }.zalbeVelState.active.map { it.id })
        store.dispatch(BradeTiaAction.PauseDonations(701))
        // After the pause, the same donation 701 must be the only one under paused and complete.
        assertEquals(listOf(701L), awaitState { it.zalbeVelState.pausedAndComplete.isNotEmpty() }.zalbeVelState.pausedAndComplete.map { it.id })
    }

    @Test
    fun tutorialsAreLoadedIntoUsualAndAdvanced() {
        store.dispatch(FilesActions.Tutorials.StartLoad)
        val tutorials = awaitState { it.tutorialsState.tutorialAdvanced.isNotEmpty() }.tutorialsState
        // single() also requires exactly one advanced tutorial.
        assertEquals("Max bids", tutorials.tutorialAdvanced.single().title)
        assertEquals(1, tutorials.tutorialUsual.size)
    }

    @Test
    fun theDonationPageUrlCarriesTheSessionAndTheAuction() {
        store.dispatch(EventPageAction.PrepareDonationUrl.Start("guid-1"))
        val url = awaitState { it.eventPageUrl != null }.eventPageUrl!!
        // The URL must carry the saved authorization as the autologin id and end with the auction
        // id passed in. The URL itself is the failure message.
        assertTrue(url, url.contains("autologin?id=" + SessionPrefs.getAuthorization()) && url.endsWith("&auid=guid-1"))
    }

    @Test
    fun theTermsAreLoaded() {
        // Precomputed-text parameters built from a default TextPaint go with the load action.
        store.dispatch(TermsConditionsAction.Load(PrecomputedTextCompat.Params.Builder(TextPaint()).build()))
        assertTrue(awaitState { it.termsState.termsString.isNotEmpty() }.termsState.termsString.isNotEmpty())
    }

    @Test
    fun aGuestTicketIsSharedByAnInvitation() {
        val guest = Guest("Sam", "Okafor", "sam.okafor@mail.example", guid = "g-402-1c9a") // a holder of the user's ticket
        store.dispatch(ShareAction.ShareTicket(guest, store.currentState.mainState.auction, store.currentState.mainState.user))
        val sent = RuntimeEnvironment.getApplication().getString(R.string.invite_sent)
        // Matches any shown dialog whose message view holds the app's invite_sent string. Dialogs
        // without a message view give null and are passed over.
        val shown = { ShadowDialog.getShownDialogs().any { it.findViewById<TextView>(android.R.id.message)?.text?.toString() == sent } }
        // awaitState is used here only as a bounded poll, and its state argument is ignored.
        awaitState { shown() }
        assertTrue(shown())
    }

    @Test
    fun theUserIsLoadedFromTheServer() {
        // The name is changed on the server first, so the store's user can only show it after the
        // reload.
        runBlocking { resolveIn<UserRepository>("main").updateUser(mapOf(UserApi.UserParam.FIRST_NAME to "Jordy")) }
        store.dispatch(UserAction.GetUser)
        assertEquals("Jordy", awaitState { it.mainState.user?.firstName == "Jordy" }.mainState.user?.firstName)
    }
}
