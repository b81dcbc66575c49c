/*
 * Tests the lot screen for the seed's bidder on auction 1, building on the lot helpers of
 * LotScreens: openLot, page, await, store and server. The tests read a lot's page, tap its bid,
 * max bid and buy now controls, and confirm the resulting dialogs. Each test then checks the bids
 * the store receives. The puzzle tests read PuzzleView's private pieces list by reflection. One of
 * them also runs the socket service, so a purchase posted over HTTP by a second user reaches the
 * open screen.
 */
package com.rendarel.android.screens.lot

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.test.platform.app.InstrumentationRegistry
import com.rendarel.android.data.models.BidStatus
import com.rendarel.android.data.models.local.PuzzlePiece
import com.rendarel.android.data.services.SocketService
import com.rendarel.android.geneticssale.R
import com.rendarel.android.loginBySmsCode
import com.rendarel.android.ui.BidView
import com.rendarel.android.ui.puzzle.PuzzleView
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The lot screen as the seed's bidder sees and taps it on auction 1. */
@RunWith(RobolectricTestRunner::class)
class LotScreenTest : LotScreens() {

    private fun View.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    private fun confirm() {
        // Casting to AlertDialog fails if the latest dialog is a different kind; the positive
        // button confirms the action.
        await { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun eachPageShowsItsLotsNameAndMinimumBid() {
        val screen = openLot(101)
        assertTrue(await { screen.page(101)?.findViewById<TextView>(R.id.lotName)?.text == "Lighthouse at Dawn (oil on canvas)" })
        // lot 101 sells by buy now: its bid control starts at its own minimum, not its neighbour 102's $80
        assertEquals("$200", screen.page(101)!!.findViewById<BidView>(R.id.bid_view_after)!!.text(R.id.tv_bid_value))
    }

    @Test
    fun theDrawerStillOpensItsScreensAfterALotScreenCloses() {
        // Destroys the lot screen the same way the system would, then checks that the drawer still
        // navigates.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(openLot(101))
        activity.findViewById<View>(R.id.menuItemProfile)!!.performClick()
        assertTrue(await { activity.findViewById<View>(R.id.profileTabs)?.isShown == true })
    }

    @Test
    fun aBidFromTheBidControlReachesTheServer() {
        val page = openLot(102).let { s -> await { s.page(102)?.findViewById<View>(R.id.lotName) != null }; s.page(102)!! }
        page.findViewById<BidView>(R.id.bid_view)!!.findViewById<View>(R.id.btn_bid_plus)!!.performClick()
        // One plus step takes lot 102's $80 minimum to $90.
        assertEquals("$90", page.text(R.id.tv_bid_value))
        page.findViewById<View>(R.id.lot_action_bid_now)!!.performClick()
        confirm()
        assertTrue(await { store.currentState.mainState.bids.values.any { it.itemId == 102 && it.amount == 90.0 } })
    }

    @Test
    fun aMaxBidIsSetAndRemoved() {
        val page = openLot(102).let { s -> await { s.page(102)?.findViewById<View>(R.id.lotName) != null }; s.page(102)!! }
        page.findViewById<View>(R.id.lot_action_proxy_bid)!!.performClick()
        assertTrue(await { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.bv_max_bid) != null })
        val maxBidDialog = ShadowDialog.getLatestDialog()
        // Three plus steps bring the max bid control to $110.
        repeat(3) { maxBidDialog.findViewById<View>(R.id.btn_bid_plus)!!.performClick() }
        maxBidDialog.findViewById<View>(R.id.btn_dialog_max_bid)!!.performClick()
        assertTrue(await { store.currentState.mainState.bids.values.any { it.itemId == 102 && it.maxAmount == 110 } })

        // With a max bid set, the same action opens a dialog that shows the current max bid and a
        // remove button.
        page.findViewById<View>(R.id.lot_action_proxy_bid)!!.performClick()
        assertTrue(await { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.btn_remove) != null })
        assertEquals("$110", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_max_bid_size)!!.text.toString())
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_remove)!!.performClick()
        assertTrue(await { store.currentState.mainState.bids.values.any { it.itemId == 102 && it.statusReason == BidStatus.REMOVED_MAX_BID } })
    }

    @Test
    fun twoAreBoughtAtTheBuyNowPrice() {
        val page = openLot(104).let { s -> await { s.page(104)?.findViewById<View>(R.id.lotName) != null }; s.page(104)!! }
        page.findViewById<View>(R.id.btn_purchase_plus)!!.performClick()
        // One plus step makes the quantity 2, and the total of $300 puts each unit at $150.
        assertEquals("$300", page.text(R.id.tv_purchase_total_price))
        page.findViewById<View>(R.id.btn_for_sale_proxy_bid)!!.performClick()
        confirm()
        assertTrue(await { store.currentState.mainState.bids.values.any { it.itemId == 104 && it.quantity == 2 } })
    }

    /** Lot 105's puzzle draws its nine pieces (3 x 3). */
    @Test
    fun thePuzzleDrawsItsPieces() {
        val page = openLot(105).let { s -> await { s.page(105)?.findViewById<View>(R.id.puzzle)?.isShown == true }; s.page(105)!! }
        // pieces is private, so it is read by reflection.
        val pieces = PuzzleView::class.java.getDeclaredField("pieces").apply { isAccessible = true }
        val puzzle = page.findViewById<PuzzleView>(R.id.puzzle)!!
        assertTrue(await { (pieces.get(puzzle) as List<*>).size == 9 })
    }

    /** Two pieces of lot 105 bought on the auction's web page (another bidder) show on its open screen without a reload. */
    @Test
    fun piecesBoughtElsewhereShowOnTheOpenPuzzle() {
        val service = Robolectric.buildService(SocketService::class.java).create()
        // Robolectric records started services instead of running them, so each recorded intent is
        // fed to this service by hand. The sequence ends at the first null.
        generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedService }.forEach { service.withIntent(it).startCommand(0, 1) }
        // The socket must have joined the auction's room before the other bidder's purchase, or
        // the screen would miss the push.
        await { server.socketInRoom(store.currentState.mainState.auction!!.auctionGuid + "_v2") }
        val page = openLot(105).let { s -> await { s.page(105)?.findViewById<View>(R.id.puzzle)?.isShown == true }; s.page(105)!! }
        val token = loginBySmsCode(server, "Riley", "Chen", "2075550178", "riley.chen@mail.example").token
        val body = RequestBody.create(MediaType.parse("application/json"), """{"auctionId":1,"itemId":105,"amount":50,"quantity":2}""")
        // The second bidder's request goes straight to the server, bypassing the app, so the only
        // way the purchase reaches the screen is over the socket.
        OkHttpClient().newCall(Request.Builder().url(server.url() + "bid/create").header("Authorization", "Bearer $token").post(body).build()).execute().close()
        val pieces = PuzzleView::class.java.getDeclaredField("pieces").apply { isAccessible = true }
        val bought = { (pieces.get(page.findViewById<PuzzleView>(R.id.puzzle)) as List<Pair<PuzzlePiece, *>>).count { it.first.purchaseId != -423 } }
        assertTrue(await { bought() == 2 })
        // 7 matches the nine pieces less the two just bought.
        assertEquals("7", page.text(R.id.tv_purchase_quantity))
        service.destroy()
    }
}
