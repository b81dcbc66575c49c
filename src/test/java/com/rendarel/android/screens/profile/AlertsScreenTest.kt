/*
 * Opens the alerts screen from the drawer for the signed-in bidder and checks four things: the
 * unread list, marking an alert read, turning on push and sending a test notification. The @Config
 * shadow makes Google Play services report itself available. Waits go through
 * ProfileScreens.settle with a condition, so each step stops as soon as its check holds or after
 * about 10 s.
 */
package com.rendarel.android.screens.profile

import android.content.Context
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.SessionPrefs
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GooglePlayServicesUtil
import com.rendarel.android.data.FCMRepository
import com.rendarel.android.geneticssale.R
import com.rendarel.android.loginBySmsCode
import com.rendarel.android.redux.store.MainStore
import com.rendarel.android.resetApp
import com.rendarel.android.resolveIn
import com.rendarel.android.screens.main.MainActivity
import com.rendarel.stub.StubServer
import kotlinx.coroutines.runBlocking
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
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The alerts screen for the seed's bidder, opened from the drawer, on a phone with Play services. */
@Config(shadows = [AlertsScreenTest.PlayServicesPresent::class])
class AlertsScreenTest : ProfileScreens() {

    /** The phone has Google Play services (the push token itself comes from the stand-in under stubs/). */
    @Implements(GooglePlayServicesUtil::class)
    class PlayServicesPresent {
        companion object {
            @JvmStatic
            @Implementation
            fun isGooglePlayServicesAvailable(context: Context): Int = ConnectionResult.SUCCESS
        }
    }

    /**
     * The screen counts as ready once the list has more than one row; a missing list counts as
     * zero rows.
     */
    private fun openAlerts(): MainActivity = openFromDrawer(R.id.menuItemAlerts) {
        (it.findViewById<RecyclerView>(R.id.alertsList)?.childCount ?: 0) > 1
    }

    /**
     * Clicks the view and then settles, until [until] holds when it is given, otherwise for about
     * 3 s.
     */
    private fun MainActivity.tap(id: Int, until: (() -> Boolean)? = null) = findViewById<View>(id)!!.performClick().also { settle(until) }

    @Test
    fun theUnreadListShowsBothAlertsWithTheirTimesAndATapMarksOneRead() {
        val activity = openAlerts()
        val list = activity.findViewById<RecyclerView>(R.id.alertsList)!!
        val dates = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_alert_date)!!.text.toString() }
        // Compared as a set because the order of the two rows is not asserted. The second time is
        // "2" joined to the hours-ago string.
        assertEquals(setOf(activity.getString(R.string.time_an_hour_ago), "2" + activity.getString(R.string.time_hours_ago)), dates.toSet())

        list.getChildAt(0).performClick()
        settle { list.childCount == 1 }
        assertEquals(1, list.childCount)
    }

    @Test
    fun enablingPushRegistersThisDeviceAndSendTestPostsANotification() {
        // Fixed before the screen opens, so every read of ANDROID_ID during this test gets the
        // same value.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "5e1f0c2a9b8d7e64")
        val activity = openAlerts()
        activity.tap(R.id.rbAlertsSettings)
        activity.tap(R.id.rbPushOption)
        val push = activity.findViewById<RadioButton>(R.id.rbPushOption)!!
        // Waits on the store's current device; the registered devices are then read back through
        // the repository.
        activity.tap(R.id.signToServiceButton) { resolveIn<MainStore>("main").currentState.alertsState.currentDevice?.isPushEnabled() == true }
        val device = runBlocking { resolveIn<FCMRepository>("main").getRegisteredDevices() }.data!!.findCurrentDevice()
        assertTrue(device!!.isPushEnabled())
        assertTrue(push.isChecked)

        activity.tap(R.id.sendTestButton) { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Test message has been sent", ShadowToast.getTextOfLatestToast())
    }
}
