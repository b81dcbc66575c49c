/*
 * Checks the dashboard on the auction home after openHome. Bids dispatched to the store must show
 * in the dashboard list's groups, and a refused bid must open the service message screen with the
 * server's reason. The tickets screen must show its empty text, and a max bid must be deletable
 * from its row. Views are read through texts, rows are looked up again after each step since
 * RecyclerView rebinds them, and await bounds every wait.
 */
package com.rendarel.android.screens.auction

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.content.Intent
import app.attrs.ViewIds
import androidx.recyclerview.widget.RecyclerView
import com.rendarel.android.geneticssale.R
import com.rendarel.android.helpers.AppVisibilityWatcher
import com.rendarel.android.redux.actions.LotAction
import com.rendarel.android.redux.actions.NavigationAction
import com.rendarel.android.redux.states.TicketFilter
import com.rendarel.android.screens.servicemessage.ServiceMessageActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import androidx.appcompat.app.AlertDialog
import android.content.DialogInterface

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class DashboardScreenTest : AuctionScreenBase() {

    /**
     * Collects the text of every shown TextView under a view, depth first in child order, leaving
     * out hidden ones. The index comparisons below rely on this order following the layout.
     */
    private fun texts(view: View): List<String> =
        if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else listOfNotNull((view as? TextView)?.takeIf { it.isShown }?.text?.toString())

    @Test
    fun aWinningBidIsListedUnderWinning() {
        openHome()
        // The winning list must fill before the dashboard is read, which the wait below checks.
        store.dispatch(LotAction.DoBid.New(200.0, 101))
        await { store.currentState.mainState.winning.isNotEmpty() }
        val list = activity.findViewById<RecyclerView>(R.id.rvDashboard)!!
        val winning = activity.getString(R.string.dashboard_winning)
        // the user opens the Winning group by its header
        await { texts(list).contains(winning) }
        // The header is the first row whose texts contain the Winning title.
        val header = (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains(winning) }
        header.performClick()
        val name = "Lighthouse at Dawn (oil on canvas)"
        assertTrue(await { texts(list).contains(name) })
        val shown = texts(list)
        val losing = shown.indexOf(activity.getString(R.string.dashboard_losing))
        // Index order proves the grouping: the lot name must fall after the Winning header and
        // before the Losing one. If Losing is absent, indexOf gives -1 and the check fails.
        assertTrue("$shown", shown.indexOf(winning) < shown.indexOf(name) && shown.indexOf(name) < losing)
    }

    /** A bid below the lot's minimum: the server's reason shows to the bidder (as a service message). */
    @Test
    fun aRefusedBidShowsTheServersReason() {
        openHome()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Drains every intent started so far, so the next one read is caused by this bid.
        while (app.nextStartedActivity != null) { /* screens opened so far */ }
        // the process lifecycle's word that the app is in the foreground (Robolectric does not run its provider)
        AppVisibilityWatcher.appMovedToForeground()
        store.dispatch(LotAction.DoBid.New(1.0, 102))
        var next: Intent? = null
        // Each poll takes the next started intent and keeps it in next, so the service message
        // screen is built from that same intent.
        assertTrue(await { next = app.nextStartedActivity; next?.component?.className == ServiceMessageActivity::class.java.name })
        val message = Robolectric.buildActivity(ServiceMessageActivity::class.java, next).setup().get()
        // Matched on a fragment of the server's message, not the whole text.
        assertTrue(message.findViewById<TextView>(ViewIds.tvBroadcastMessage)!!.text.contains("must be at least"))
    }

    /** The tickets screen the dashboard's tickets row opens: My tickets, with none, says so. */
    @Test
    fun myTicketsWithNoneSaysSo() {
        openHome()
        // Navigation goes through the store rather than a tap. The filter button is used only once
        // the tickets screen has put it in the view tree.
        store.dispatch(NavigationAction.BuyTickets(TicketFilter.BUY))
        assertTrue(await { activity.findViewById<View>(R.id.rbFilterMyTickets) != null })
        activity.findViewById<View>(R.id.rbFilterMyTickets)!!.performClick()
        val list = activity.findViewById<RecyclerView>(R.id.rvTickets)!!
        // The list must show exactly one text, the no-tickets string.
        assertTrue(await { texts(list) == listOf(activity.getString(R.string.no_tickets)) })
    }

    /** The (+) toggle shows the figures with their words and the manager link; a max bid deleted from its row's swipe leaves the row with no max. */
    @Test
    fun aMaxBidDeletedFromItsRowLeavesTheRowWithNoMax() {
        openHome()
        // The ceiling of 600 on lot 101 later appears on the row's max label as $600.
        store.dispatch(LotAction.DoBid.Max(200.0, 101, 600.0))
        await { store.currentState.mainState.winning.isNotEmpty() }
        repeat(10) { idle() }
        // the dashboard list and its rows, looked up afresh at each step
        val list = { activity.findViewById<RecyclerView>(R.id.rvDashboard) }
        val rows = { list()?.let { l -> (0 until l.childCount).map { l.getChildAt(it) } } ?: emptyList() }
        // The toggle expands the auction info. The manager link text confirms it opened before the
        // organisation line is read.
        activity.findViewById<View>(R.id.auctionToggle)!!.performClick()
        assertTrue(await { activity.findViewById<TextView>(R.id.auctionLink)?.text?.toString() == activity.getString(R.string.dashboard_info_ask_manager) })
        assertTrue(activity.findViewById<TextView>(R.id.orgName)!!.text.startsWith("Organization: "))
        val winning = activity.getString(R.string.dashboard_winning)
        val name = "Lighthouse at Dawn (oil on canvas)"
        val row = { rows().firstOrNull { texts(it).contains(name) } }
        // Waits for the Winning header, then clicks it to open the group. Kept as a lambda so it
        // can run again at the end if the row is gone.
        val openWinning = { await { rows().any { texts(it).contains(winning) } }; rows().first { texts(it).contains(winning) }.performClick() }
        openWinning()
        assertTrue(await { row()?.findViewById<TextView>(R.id.max_bid_label)?.let { it.isShown && it.text.toString() == "$600" } == true })
        // Clicking the swipe_right view starts the delete without a gesture and opens a
        // confirmation whose message names the lot.
        row()!!.findViewById<View>(R.id.swipe_right)!!.performClick()
        val ask = activity.getString(R.string.delete_max_bid_message, name)
        assertTrue(await { (ShadowDialog.getLatestDialog() as? AlertDialog)?.let { it.isShowing && it.findViewById<TextView>(android.R.id.message)?.text?.toString() == ask } == true })
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // A deleted max is read back as maxAmount 0 on lot 101's bid.
        await { store.currentState.mainState.bids.values.any { it.itemId == 101 && it.maxAmount == 0 } }
        repeat(10) { idle() }
        // If the list was rebuilt and the group closed, the row is missing, so the group is opened
        // again before the last check.
        if (row() == null) openWinning()
        // The row's max label must now be hidden. A missing row or label gives null and fails.
        assertTrue(await { row()?.findViewById<View>(R.id.max_bid_label)?.isShown == false })
    }
}
