/*
 * Checks the auction home screen, opened through openHome after the intro, on a fixed screen size.
 * One test checks tab and pager layout and the winning counter. It then fires the pull-to-refresh
 * listener directly and confirms the dialog, expecting the auction end to change. The other test
 * selects the Art tab and reads lot names only from the page currently in view.
 */
package com.rendarel.android.screens.auction

import android.content.DialogInterface
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.rendarel.android.geneticssale.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * The qualifiers fix a 411 by 891 dp screen so views are laid out with real sizes and the height
 * checks mean something.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class AuctionHomeScreenTest : AuctionScreenBase() {

    @Test
    fun theHomeShowsTabsAndCountersAndItsPullToRefreshReloads() {
        openHome()
        val tabs = activity.findViewById<TabLayout>(R.id.tabs)!!
        val pager = activity.findViewById<ViewPager>(R.id.pager)!!
        // Heights above zero show the tabs and pager were laid out, not merely present. A single
        // tab fails the count check.
        assertTrue(tabs.tabCount > 1 && tabs.height > 0 && pager.height > 0)
        assertEquals(pager.adapter!!.count, tabs.tabCount)
        val winning = activity.findViewById<TextView>(R.id.winning_amount)!!
        // The winning counter must be shown, laid out, and read exactly 0.
        assertTrue(winning.isShown && winning.height > 0 && winning.text == "0")

        // the pull gesture hands on to the layout's refresh listener; the user confirms the reload,
        // which brings the auction's new end from the server
        val end = store.currentState.mainState.auction!!.timerEndTime
        // Sets auction 1's end on the server to 3 * 3600 = 10800, so the end reloaded by the
        // refresh differs from the one captured above.
        server.setAuctionEnd(1, 3 * 3600)
        val swipe = activity.findViewById<SwipeRefreshLayout>(R.id.swipe)!!
        // The refresh listener is read from SwipeRefreshLayout's private mListener field by
        // reflection, as the view has no public getter for it. A rename of that field in the
        // library breaks this line.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        idle()
        val confirm = activity.getString(R.string.refresh_data_confirmation)
        // Takes the last showing alert whose message is the refresh confirmation and presses its
        // positive button. last() throws if none matches.
        ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>()
            .last { it.isShowing && it.findViewById<TextView>(android.R.id.message)?.text == confirm }
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // A null end or one equal to the captured value keeps the wait going until it gives up.
        assertTrue(await { store.currentState.mainState.auction?.timerEndTime.let { it != null && it != end } })
    }

    /** Each category page lists its own lots: the Art tab lists Art's two, not the neighbouring page's. */
    @Test
    fun theArtTabListsArtsLots() {
        openHome()
        val tabs = activity.findViewById<TabLayout>(R.id.tabs)!!
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.text.toString().equals("Art", true) }.select()
        // the pager creates the neighbouring page (Experiences) as Art settles
        repeat(20) { idle() }
        val pager = activity.findViewById<ViewPager>(R.id.pager)!!
        // Only pager children whose left edge equals currentItem times the pager width are on
        // screen. For example, page index 2 in a 1000 px wide pager starts at 2000, which excludes
        // the neighbour pages the pager also created.
        val shown = { (0 until pager.childCount).map { pager.getChildAt(it) }.filter { it.left == pager.currentItem * pager.width }
            .mapNotNull { it.findViewById<RecyclerView>(R.id.recyclerView) }
            .flatMap { list -> (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.lotName)!!.text.toString() } } }
        // The two names must appear in exactly this order, with nothing else. The current list is
        // the failure message.
        assertTrue("${shown()}", await { shown() == listOf("Lighthouse at Dawn (oil on canvas)", "Hand-thrown Stoneware Set") })
    }
}
