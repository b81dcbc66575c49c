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

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class DashboardScreenTest : AuctionScreenBase() {

    private fun texts(view: View): List<String> =
        if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else listOfNotNull((view as? TextView)?.takeIf { it.isShown }?.text?.toString())

    @Test
    fun aWinningBidIsListedUnderWinning() {
        openHome()
        store.dispatch(LotAction.DoBid.New(200.0, 101))
        await { store.currentState.mainState.winning.isNotEmpty() }
        val list = activity.findViewById<RecyclerView>(R.id.rvDashboard)!!
        val winning = activity.getString(R.string.dashboard_winning)
        // the user opens the Winning group by its header
        await { texts(list).contains(winning) }
        val header = (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains(winning) }
        header.performClick()
        val name = "Lighthouse at Dawn (oil on canvas)"
        assertTrue(await { texts(list).contains(name) })
        val shown = texts(list)
        val losing = shown.indexOf(activity.getString(R.string.dashboard_losing))
        assertTrue("$shown", shown.indexOf(winning) < shown.indexOf(name) && shown.indexOf(name) < losing)
    }

    /** A bid below the lot's minimum: the server's reason shows to the bidder (as a service message). */
    @Test
    fun aRefusedBidShowsTheServersReason() {
        openHome()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        while (app.nextStartedActivity != null) { /* screens opened so far */ }
        // the process lifecycle's word that the app is in the foreground (Robolectric does not run its provider)
        AppVisibilityWatcher.appMovedToForeground()
        store.dispatch(LotAction.DoBid.New(1.0, 102))
        var next: Intent? = null
        assertTrue(await { next = app.nextStartedActivity; next?.component?.className == ServiceMessageActivity::class.java.name })
        val message = Robolectric.buildActivity(ServiceMessageActivity::class.java, next).setup().get()
        assertTrue(message.findViewById<TextView>(ViewIds.tvBroadcastMessage)!!.text.contains("must be at least"))
    }

    /** The tickets screen the dashboard's tickets row opens: My tickets, with none, says so. */
    @Test
    fun myTicketsWithNoneSaysSo() {
        openHome()
        store.dispatch(NavigationAction.BuyTickets(TicketFilter.BUY))
        assertTrue(await { activity.findViewById<View>(R.id.rbFilterMyTickets) != null })
        activity.findViewById<View>(R.id.rbFilterMyTickets)!!.performClick()
        val list = activity.findViewById<RecyclerView>(R.id.rvTickets)!!
        assertTrue(await { texts(list) == listOf(activity.getString(R.string.no_tickets)) })
    }
}
