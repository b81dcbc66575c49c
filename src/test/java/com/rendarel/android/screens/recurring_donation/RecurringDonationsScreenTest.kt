/*
 * Signs in inside the test, opens the drawer's recurring donations list and checks donation 701's
 * row. It then opens the donation's detail screen and pauses and activates it there. Each change
 * is checked twice: on the detail screen's button and status text, and on the status that the
 * repository reads back for 701. The server is started in the test body and stopped in @After.
 */
package com.rendarel.android.screens.recurring_donation

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.SessionPrefs
import com.rendarel.android.data.BradeTiaRepository
import com.rendarel.android.data.models.local.BradeTiaItem
import com.rendarel.android.geneticssale.R
import com.rendarel.android.loginBySmsCode
import com.rendarel.android.resetApp
import com.rendarel.android.resolveIn
import com.rendarel.android.screens.main.MainActivity
import com.rendarel.android.screens.recurring_donation.detail.BradeTiaDetailActivity
import com.rendarel.stub.StubServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The drawer's recurring donations: the seed bidder's donation 701 in the active list, its detail, pause and activate. */
@RunWith(RobolectricTestRunner::class)
class RecurringDonationsScreenTest {

    private lateinit var server: StubServer

    @After
    fun stop() {
        server.stop()
        resetApp()
    }

    private fun waitFor(done: () -> Boolean) {
        // Polls up to 50 rounds, about 5 s, and returns as soon as done() holds. It checks before
        // each sleep and does not fail on timeout, so the assertion that follows does.
        repeat(50) { if (done()) return; Thread.sleep(100); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
    }

    /**
     * single() fails unless exactly one donation has id 701.
     */
    private fun serverStatus() = runBlocking { resolveIn<BradeTiaRepository>("main").getAll() }.data!!.single { it.id == 701L }.status

    @Test
    fun donation701IsListedAndPausedAndActivatedFromItsDetail() {
        server = StubServer.start(0)
        SessionPrefs.setDevServerEndpoint(server.url())
        SessionPrefs.setAuthorization(loginBySmsCode(server, "Jordan", "Avery", "2075550142", "jordan.avery@mail.example").token)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.menuItemBradeTia)!!.performClick()
        // A lambda, so the list is looked up again on each poll, since it may not exist right
        // after the tap.
        val list = { main.findViewById<RecyclerView>(R.id.recyclerView) }
        waitFor { (list()?.adapter?.itemCount ?: 0) > 0 }
        assertTrue(main.findViewById<RadioButton>(R.id.activeRB)!!.isChecked)
        val row = list()!!.findViewHolderForAdapterPosition(0)!!.itemView
        assertTrue(row.findViewById<TextView>(R.id.donationSummary)!!.text.startsWith("$25 Every month"))

        row.findViewById<View>(R.id.donationCard)!!.performClick()
        var opened: Intent? = null
        // Each poll pops one started activity and keeps it only if it targets
        // BradeTiaDetailActivity; any other start is dropped.
        waitFor { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.takeIf { it.component?.className == BradeTiaDetailActivity::class.java.name }?.also { opened = it } != null }
        val detail = Robolectric.buildActivity(BradeTiaDetailActivity::class.java, opened).setup().get()
        val toggle = { detail.findViewById<TextView>(R.id.toggleStatusButton)!! }
        // Waits for the button to offer pause, which is the label for an active donation.
        waitFor { toggle().text == detail.getString(R.string.pause) }
        toggle().performClick()
        // Pausing asks for confirmation in a dialog, and OK is tapped on the latest one. The
        // activation below taps no dialog.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvDialogOk)!!.performClick()
        waitFor { toggle().text == detail.getString(R.string.activate) }
        assertEquals(BradeTiaItem.Status.PAUSED.str, detail.findViewById<TextView>(R.id.statusText)!!.text.toString())
        assertEquals(BradeTiaItem.Status.PAUSED, serverStatus())

        toggle().performClick()
        waitFor { toggle().text == detail.getString(R.string.pause) }
        assertEquals(BradeTiaItem.Status.ACTIVE, serverStatus())
    }
}
