/*
 * Each test signs the bidder in against a fresh StubServer on a free port, opens MainActivity
 * under Robolectric and drives one job of its shell: the timer banner, the no-internet banner,
 * dialogs, service messages from a broadcast or a notification intent, deep links, the app update
 * gate, the socket room or the donor info sheet. Actions reach the app through the "main"
 * MainStore or through taps. Every check waits either by settle or by a polling loop, and each
 * round sleeps 100 ms of real time and idles the main looper for 100 ms. The @After stops the
 * server and resets the app, so tests share no state.
 */
package com.rendarel.android.screens.main

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import android.net.ConnectivityManager
import com.rendarel.android.data.services.SocketService
import com.rendarel.android.ui.TopAlertView
import com.rendarel.android.redux.actions.DialogAction
import android.view.View
import android.widget.TextView
import app.attrs.ViewIds
import app.auction.main.AuctionDetailsFragment
import app.profile.ProfileFragment
import app.ui.update.AppUpdateFragment
import app.util.SessionPrefs
import com.rendarel.android.geneticssale.R
import com.rendarel.android.objects.BroadcastSocketMessage
import com.rendarel.android.redux.actions.IntroAction
import com.rendarel.android.redux.actions.NavigationAction
import app.auction.ui.DonorInfoFragment
import com.rendarel.android.redux.actions.ServiceMessageAction
import com.rendarel.android.redux.actions.TimerAction
import com.rendarel.android.redux.store.MainStore
import com.rendarel.android.resetApp
import com.rendarel.android.resolveIn
import com.rendarel.android.loginBySmsCode
import com.rendarel.android.screens.servicemessage.ServiceMessageActivity
import com.rendarel.stub.StubServer
import deeplink.DeepLinkRouter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import androidx.appcompat.app.AlertDialog
import java.time.Duration

/** MainActivity's shell for the seed's bidder against the stand-in server: banner, prompts, service messages, links. */
@RunWith(RobolectricTestRunner::class)
class MainShellJobsTest {

    private lateinit var server: StubServer

    @Before
    fun signIn() {
        // Port 0 lets the server pick a free port. Its url() is stored as the dev endpoint, and
        // the SMS-code login's token is stored as the authorization, before any activity opens.
        server = StubServer.start(0)
        SessionPrefs.setDevServerEndpoint(server.url())
        SessionPrefs.setAuthorization(loginBySmsCode(server, "Jordan", "Avery", "2075550142", "jordan.avery@mail.example").token)
    }

    @After
    fun stop() {
        server.stop()
        resetApp()
    }

    /**
     * Thirty rounds give about 3 s. The real sleep lets background work such as the store's
     * reducing run, and idleFor moves the paused main looper clock so posted and delayed UI work
     * runs.
     */
    private fun settle() =
        repeat(30) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }

    private fun open(intent: Intent? = null): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().get().also { settle() }

    /** Opens auction 1 through the main screen's intro, as the bidder does. */
    private fun openAuction(): MainActivity {
        val activity = open()
        resolveIn<MainStore>("main").dispatch(IntroAction.Load(1))
        // Waits at most 50 rounds, about 5 s, for the intro's finish button. If it never appears,
        // the `!!` on the next line fails the test.
        repeat(50) { if (activity.findViewById<View>(R.id.finishButton) == null) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) } }
        activity.findViewById<View>(R.id.finishButton)!!.performClick()
        settle()
        return activity
    }

    /**
     * Pops the next activity start the application has recorded, or returns null when none is
     * queued. Each call consumes one start.
     */
    private fun nextScreen(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    /** The messages of the dialogs shown so far (waiting for a first one). */
    private fun dialogMessages(): List<String> {
        // Waits only until a first dialog shows. Dialogs that are not androidx AlertDialogs, or
        // that have no message view, are dropped by mapNotNull.
        repeat(50) { if (ShadowDialog.getShownDialogs().isEmpty()) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) } }
        return ShadowDialog.getShownDialogs().mapNotNull { (it as? AlertDialog)?.findViewById<TextView>(android.R.id.message)?.text?.toString() }
    }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id)!!.text.toString()

    @Test
    fun theBannerCountsDownTheAuctionTimer() {
        val activity = open()
        // The asserted hours 1 and minutes 2 match 3725 taken as seconds: 3600 + 120 + 5.
        resolveIn<MainStore>("main").dispatch(TimerAction.Start(3725, 0, 3725))
        settle()
        assertEquals("1", text(activity, R.id.tv_hours_left))
        assertEquals("2", text(activity, R.id.tv_minutes_left))
        assertEquals(View.VISIBLE, activity.findViewById<TopAlertView>(ViewIds.topAlertView)!!.timerView.visibility)
    }

    @Test
    fun aLostNetworkShowsTheNoInternetBanner() {
        val activity = open()
        // The SocketService is created before the loss is sent and destroyed at the end. onLost
        // goes to every network callback registered with the shadow ConnectivityManager at that
        // moment, with the current active network, which must exist.
        val service = Robolectric.buildService(SocketService::class.java).create()
        val connectivity = activity.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).networkCallbacks.forEach { it.onLost(connectivity.activeNetwork!!) }
        settle()
        val banner = activity.findViewById<TopAlertView>(ViewIds.topAlertView)!!.noInternetView
        assertEquals(View.VISIBLE, banner.visibility)
        assertEquals(activity.getString(R.string.no_internet_warning), text(activity, R.id.tv_no_connection))
        service.destroy()
    }

    @Test
    fun aTextMessageDialogShowsItsText() {
        open()
        resolveIn<MainStore>("main").dispatch(DialogAction.PromptTextMessage("Bidding opens at seven"))
        settle()
        assertTrue("Bidding opens at seven" in dialogMessages())
    }

    @Test
    fun homeAfterTheIntroOpensTheAuctionDashboard() {
        val activity = openAuction()
        activity.findViewById<View>(R.id.menuItemClose)!!.performClick()
        settle()
        assertTrue(activity.getCurrentFragment() is AuctionDetailsFragment)
    }

    @Test
    fun anUnpaidInvoiceIsCountedAndPrompted() {
        val activity = open()
        // The count is read right after open() has settled, so it reflects the invoices the
        // StubServer returns for this bidder. The prompt is then looked for among the shown
        // dialogs.
        assertEquals("1", text(activity, ViewIds.invoicesCount))
        assertTrue(activity.getString(R.string.alert_unpaid_invoices) in dialogMessages())
    }

    @Test
    fun backOnTheHomeScreenAsksToQuit() {
        val activity = open()
        activity.onBackPressed()
        settle()
        assertTrue(activity.getString(R.string.quit_app_message) in dialogMessages())
    }

    @Test
    fun aBroadcastOpensTheServiceMessageWithItsText() {
        // Sets up the process lifecycle owner's initializer before the activity opens; only this
        // test does so.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java)
        val activity = open()
        resolveIn<MainStore>("main").dispatch(ServiceMessageAction.Message.Broadcast(BroadcastSocketMessage().apply {
            name = "Spring Gala"; messageText = "Dinner is served in the hall"
        }))
        settle()
        val next = nextScreen()
        val message = Robolectric.buildActivity(ServiceMessageActivity::class.java, next).setup().get()
        assertEquals("Dinner is served in the hall", text(message, ViewIds.tvBroadcastMessage))
    }

    @Test
    fun anOutbidNotificationOpensItsServiceMessage() {
        val activity = open(Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
            .putExtra(MainActivity.EXTRA_SENDER_TYPE, "outbid").putExtra(MainActivity.EXTRA_MESSAGE, "You were outbid on the cellar tour")
            .putExtra(MainActivity.EXTRA_AUCTION_ID, 1).putExtra(MainActivity.EXTRA_LOT_ID, 101).putExtra(MainActivity.EXTRA_IMAGE_URL, ""))
        // Drains started activities until one targets ServiceMessageActivity, dropping any other
        // starts queued before it. The sequence ends at the first null.
        val next = generateSequence { nextScreen() }.firstOrNull { it.component?.className == ServiceMessageActivity::class.java.name }
        val message = Robolectric.buildActivity(ServiceMessageActivity::class.java, next).setup().get()
        assertEquals("You were outbid on the cellar tour", text(message, ViewIds.tvLosingMessage))
    }

    @Test
    fun aProfileLinkOpensTheProfile() {
        // The link is published before MainActivity is built, so it is already pending when the
        // activity starts.
        DeepLinkRouter.instance.publishUri(DeepLinkRouter.instance.buildProfileUri())
        val activity = open()
        assertTrue(activity.getCurrentFragment() is ProfileFragment)
    }

    @Test
    fun aMinimumVersionAboveTheBuildOpensTheAppUpdateScreen() {
        // Set before open(), so the server already reports 1.2.0 when the activity opens.
        server.setMinimumAppVersion("1.2.0")
        val activity = open()
        assertTrue(activity.getCurrentFragment() is AppUpdateFragment)
    }

    @Test
    fun theSocketJoinsTheOpenAuctionsRoom() {
        openAuction()
        val app = RuntimeEnvironment.getApplication()
        val service = Robolectric.buildService(SocketService::class.java).create()
        // Delivers each service start the application has queued to the one created service, with
        // flags 0 and start id 1, until none remain.
        generateSequence { shadowOf(app).nextStartedService }.forEach { service.withIntent(it).startCommand(0, 1) }
        // The expected room is the open auction's GUID from the store with "_v2" appended.
        val room = resolveIn<MainStore>("main").currentState.mainState.auction!!.auctionGuid + "_v2"
        repeat(50) { if (!server.socketInRoom(room)) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) } }
        assertTrue(server.socketInRoom(room))
        service.destroy()
    }

    @Test
    fun theDonorInfoScreenOpensWithItsCountryPicker() {
        val activity = open()
        resolveIn<MainStore>("main").dispatch(NavigationAction.DonorInfo())
        settle()
        // single() fails the test when no DonorInfoFragment, or more than one, is attached.
        val sheet = activity.supportFragmentManager.fragments.filterIsInstance<DonorInfoFragment>().single()
        assertTrue(sheet.requireView().findViewById<View>(R.id.countryCodePicker) != null)
    }
}
