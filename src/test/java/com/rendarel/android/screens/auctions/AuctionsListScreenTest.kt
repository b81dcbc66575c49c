/*
 * Signs in through the stub server and drives the main screen's auctions list the way a user taps
 * it. Each test starts a fresh server and points the app at it; after each test both the server
 * and the app state are torn down. The helpers poll the paused main looper until the list's
 * adapter and views catch up. Rows are read from the adapter for their order and from the laid-out
 * children for tapping. The tests cover the My events switch, filtering and sorting, the map
 * markers, registering to bid from a dialog, and leaving an auction by swiping its row.
 */
package com.rendarel.android.screens.auctions

import app.auction.cardentry.AuctionIntroFragment
import android.app.Dialog
import android.os.Looper
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.RadioButton
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.auctions.list.item.AuctionItem2
import app.util.SessionPrefs
import com.airbnb.epoxy.EpoxyControllerAdapter
import com.rendarel.android.geneticssale.R
import com.rendarel.android.loginBySmsCode
import com.rendarel.android.resetApp
import com.rendarel.android.screens.main.MainActivity
import com.rendarel.android.screens.unassignuser.UnassignUserActivity
import com.rendarel.stub.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The auctions list on the main screen, tapped as a user does, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class AuctionsListScreenTest {

    private lateinit var server: StubServer

    @Before
    fun start() {
        // The server's URL becomes the app's endpoint, so every request the app makes in the test
        // goes to this server.
        server = StubServer.start(0)
        SessionPrefs.setDevServerEndpoint(server.url())
    }

    @After
    fun stop() {
        server.stop()
        // The server is stopped before the app is reset, so nothing left over reaches the next
        // test's server.
        resetApp()
    }

    private fun await(done: () -> Boolean) {
        // Checks up to 50 times, and each false check sleeps 100 ms of real time for background
        // work and advances the main looper by 100 ms. Because it never returns early, `await {
        // false }` always runs the full 50 rounds (about 5 s), which the tests use as a settle
        // step.
        repeat(50) { if (!done()) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) } }
    }

    private fun open(firstName: String, lastName: String, phone: String, email: String): MainActivity {
        SessionPrefs.setAuthorization(loginBySmsCode(server, firstName, lastName, phone, email).token)
        // setup() takes the activity through create, start and resume; the wait ends once the
        // adapter holds at least one auction.
        return Robolectric.buildActivity(MainActivity::class.java).setup().get().also { main -> await { titles(main).isNotEmpty() } }
    }

    /** The shown screen's views (a replaced screen's view stays in the container while its exit animation waits for a frame). */
    private fun screen(activity: MainActivity): View = activity.getCurrentFragment()?.view ?: activity.window.decorView

    private fun rows(activity: MainActivity): List<View> {
        val list = screen(activity).findViewById<RecyclerView>(R.id.rvAuctions) ?: return emptyList()
        // Only children with a title view count as auction rows; other child views in the list are
        // skipped.
        return (0 until list.childCount).map { list.getChildAt(it) }.filter { it.findViewById<View>(R.id.auction_item_title) != null }
    }

    /** The auctions the list holds, in order (its adapter's rows: the laid-out rows may lag behind under Robolectric). */
    private fun titles(activity: MainActivity) = ((screen(activity).findViewById<RecyclerView>(R.id.rvAuctions)?.adapter as? EpoxyControllerAdapter)?.copyOfModels ?: emptyList())
        .filterIsInstance<AuctionItem2>().map { it.auction.name }

    /**
     * Looks only at laid-out rows and throws if none has this title, whereas titles() reads the
     * adapter.
     */
    private fun row(activity: MainActivity, title: String) = rows(activity).first { it.findViewById<TextView>(R.id.auction_item_title)!!.text.toString() == title }

    private fun click(activity: MainActivity, id: Int) {
        (screen(activity).findViewById<View>(id) ?: activity.findViewById<View>(id))!!.performClick()
        await { false }
    }

    /**
     * Always reads the most recent dialog; the !! fails if that dialog lacks the view.
     */
    private fun dialogView(id: Int): TextView = (ShadowDialog.getLatestDialog() as Dialog).findViewById(id)!!

    /** The seed's bidder: once the list has its rows it switches to "My events" (his auction 1) on its own. */
    private fun openAsBidder(): MainActivity {
        val activity = open("Jordan", "Avery", "2075550142", "jordan.avery@mail.example")
        // Switching is complete only when My events is checked and exactly one auction is listed.
        val switched = { screen(activity).findViewById<RadioButton>(R.id.rbFilterMyEvents)?.isChecked == true && titles(activity).size == 1 }
        // The second pass checks the condition again after a full settle and waits again if a late
        // load has undone the switch.
        repeat(2) { await(switched); await { false } }
        return activity
    }

    @Test
    fun theListShowsRowsAndATapOpensTheIntro() {
        val activity = openAsBidder()
        assertEquals(listOf("Spring Gala 2024"), titles(activity))
        // The list must have been laid out with real height, not just filled.
        assertTrue(screen(activity).findViewById<RecyclerView>(R.id.rvAuctions)!!.height > 0)

        row(activity, "Spring Gala 2024").performClick()
        await { screen(activity).findViewById<View>(R.id.auctionNameText) != null }
        assertTrue(screen(activity).findViewById<View>(R.id.auctionNameText)!!.isShown)
    }

    @Test
    fun filterAndSortChangeTheRows() {
        val activity = openAsBidder()
        click(activity, R.id.rbFilterAllEvents)
        click(activity, R.id.rbSortAZ)
        // With All events selected both auctions are listed, and A-Z puts H before S.
        assertEquals(listOf("Harvest Night Online", "Spring Gala 2024"), titles(activity))
        click(activity, R.id.rbSortDate)
        // Sorting by date reverses the two auctions.
        assertEquals(listOf("Spring Gala 2024", "Harvest Night Online"), titles(activity))
    }

    @Test
    fun theMapSortMarksTheAuctionsWithCoordinatesAndAMarkerOpensItsAuction() {
        val activity = openAsBidder()
        click(activity, R.id.rbFilterAllEvents)
        click(activity, R.id.rbMap)
        val map = screen(activity).findViewById<ViewGroup>(R.id.map_view)!!
        // Markers are the map view's ImageView children, read again on each call because the map
        // adds them asynchronously.
        val markers = { (0 until map.childCount).map { map.getChildAt(it) }.filterIsInstance<ImageView>() }
        await { markers().isNotEmpty() }
        // Two auctions are listed, but only one marker is drawn.
        assertEquals(1, markers().size)
        markers()[0].performClick()
        await { screen(activity).findViewById<View>(R.id.map_info_card)!!.isShown }
        assertEquals("Spring Gala 2024", screen(activity).findViewById<TextView>(R.id.map_info_auction_name)!!.text.toString())
        click(activity, R.id.map_info_register_btn)
        await { activity.getCurrentFragment() is AuctionIntroFragment }
        assertTrue(activity.getCurrentFragment() is AuctionIntroFragment)
    }

    @Test
    fun aNewUserRegistersToBidFromTheDialogThenLeavesTheAuction() {
        // A user outside the seed has not yet registered for the auction, so tapping its row opens
        // the registration dialog instead of the intro.
        val activity = open("Ann", "Lee", "5550100", "ann@example.org")
        row(activity, "Spring Gala 2024").performClick()
        await { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals(activity.getString(R.string.do_you_want_to_register), dialogView(R.id.tvDialogMessage).text.toString())
        assertTrue(dialogView(R.id.tvDialogNeutral).isShown)
        dialogView(R.id.tvDialogOk).performClick()
        await { screen(activity).findViewById<View>(R.id.auctionNameText) != null }
        assertTrue(screen(activity).findViewById<View>(R.id.auctionNameText)!!.isShown)

        // back on the list the auction is the user's event (the server gave a paddle): swiped open, its row leaves it
        click(activity, R.id.menuItemAuctions)
        await { screen(activity).findViewById<RadioButton>(R.id.rbFilterMyEvents)?.isChecked == true && titles(activity).isNotEmpty() }
        val row = row(activity, "Spring Gala 2024")
        // All three events share this down time and event time; the row only receives the sequence
        // of x positions.
        val t = SystemClock.uptimeMillis()
        // A right-to-left swipe at half the row height: on a 400 px row it goes 390 -> 200 -> 10.
        listOf(MotionEvent.ACTION_DOWN to row.width - 10f, MotionEvent.ACTION_MOVE to row.width / 2f, MotionEvent.ACTION_UP to 10f)
            .forEach { (action, x) -> row.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, row.height / 2f, 0)) }
        await { false }
        // After the swipe, a tap on the row's content starts the unassign screen instead of
        // opening the auction.
        row.findViewById<View>(R.id.auction_item_content)!!.performClick()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var next: Intent? = null
        // nextStartedActivity consumes the intent it returns, so the `?: next` keeps the first
        // intent found across polls.
        await { next = app.nextStartedActivity ?: next; next?.component?.className == UnassignUserActivity::class.java.name }
        // Robolectric only records the start of the activity, so the test builds it from the
        // captured intent.
        val unassign = Robolectric.buildActivity(UnassignUserActivity::class.java, next).setup().get()
        await { unassign.findViewById<TextView>(R.id.auctionName)!!.text.isNotEmpty() }
        assertEquals("Spring Gala 2024", unassign.findViewById<TextView>(R.id.auctionName)!!.text.toString())
        unassign.findViewById<View>(R.id.unassignButton)!!.performClick()
        // Waits until the unassign screen closes and the list no longer shows the My events
        // filter.
        await { unassign.isFinishing && screen(activity).findViewById<View>(R.id.rbFilterMyEvents)?.isShown == false }
        assertTrue(unassign.isFinishing)
        assertFalse(screen(activity).findViewById<View>(R.id.rbFilterMyEvents)!!.isShown)
    }
}
