/*
 * Signs a user in against a fresh StubServer, opens MainActivity and checks the auctions list and
 * drawer navigation. One test checks the first screen and the About item. The other filters the
 * list through the store, leaves it for About, clears the filter while the list is gone and checks
 * the count on return. Each settle() call waits about 3 s, sleeping for background work and idling
 * the main looper.
 */
package com.rendarel.android.screens.main

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.util.SessionPrefs
import com.rendarel.stub.StubServer
import org.junit.After
import org.junit.Before
import com.rendarel.android.resetApp
import com.rendarel.android.resolveIn
import com.rendarel.android.loginBySmsCode
import org.junit.Test
import org.junit.Assert.assertTrue
import org.junit.Assert.assertEquals
import com.rendarel.android.redux.actions.AuctionsAction
import com.rendarel.android.redux.store.MainStore
import app.auctions.list.AuctionsListFragment
import app.client.main.screens.about.AboutFragment
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import java.time.Duration
import androidx.recyclerview.widget.RecyclerView
import com.rendarel.android.geneticssale.R

/** The main screen for a signed-in user, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class MainShellTest {

    private lateinit var server: StubServer

    @Before
    fun signIn() {
        server = StubServer.start(0)
        SessionPrefs.setDevServerEndpoint(server.url())
        SessionPrefs.setAuthorization(loginBySmsCode(server, "Ann", "Lee", "5550100", "ann@example.org").token)
    }

    @After
    fun stop() {
        server.stop()
        resetApp()
    }

    /**
     * Builds an indented dump of the visible view tree: two spaces per depth, the class's simple
     * name, and a TextView's text in quotes. A view that is not VISIBLE yields an empty string, so
     * its whole subtree is left out. For example, a visible LinearLayout holding a TextView "Hi"
     * gives "LinearLayout" and then "  TextView \"Hi\"" on the next line.
     */
    private fun describe(view: View, depth: Int = 0): String {
        if (view.visibility != View.VISIBLE) return ""
        val text = (view as? TextView)?.text?.let { " \"$it\"" } ?: ""
        val line = "  ".repeat(depth) + view.javaClass.simpleName + text + "\n"
        return line + if (view is ViewGroup) (0 until view.childCount).joinToString("") { describe(view.getChildAt(it), depth + 1) } else ""
    }

    private fun settle() =
        repeat(30) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }

    @Test
    fun signedInTheMainScreenListsAuctionsAndItsMenuOpensScreens() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        // Only prints the tree to the test output; no assertion rests on it.
        println(describe(activity.window.decorView))
        assertTrue(activity.getCurrentFragment() is AuctionsListFragment)
        assertTrue(activity.findViewById<RecyclerView>(R.id.rvAuctions)!!.adapter!!.itemCount > 1)

        activity.findViewById<View>(R.id.menuItemAbout)!!.performClick()
        settle()
        assertTrue(activity.getCurrentFragment() is AboutFragment)
    }

    @Test
    fun theAuctionsListFollowsTheStoreWhileItsViewIsUpAndLetsGoOnceItIsGone() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        // A lambda, so each call finds the list view and reads its adapter afresh.
        val list = { activity.findViewById<RecyclerView>(R.id.rvAuctions)!!.adapter!!.itemCount }
        val all = list()
        val store = resolveIn<MainStore>("main")
        store.dispatch(AuctionsAction.Change.SearchBy("Spring"))
        settle()
        assertTrue(list() < all)

        activity.findViewById<View>(R.id.menuItemAbout)!!.performClick()
        settle()
        // The search is cleared while About is shown, so the final count matches only if the list
        // picks up the store's current state when it is shown again.
        store.dispatch(AuctionsAction.Change.SearchBy(""))
        settle()
        activity.findViewById<View>(R.id.menuItemAuctions)!!.performClick()
        settle()
        assertEquals(all, list())
    }
}
