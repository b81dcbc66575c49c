/*
 * Checks that the sign-up button stays off until the last of five fields is typed, and that the
 * PIN screen shown after it covers the form. Also checks that a new debug screen shows the
 * payments choice applied on an earlier one. Each test runs against a fresh StubServer, and
 * settle() gives replies about three seconds to reach the main looper.
 */
package com.rendarel.android.screens.register

import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import app.register.fragment.link.PinCodeFragment
import app.util.SessionPrefs
import com.rendarel.android.geneticssale.R
import com.rendarel.android.resetApp
import com.rendarel.android.screens.activities.register.RegisterActivity
import com.rendarel.android.screens.debugsettings.DebugActivity
import com.rendarel.android.screens.main.MainActivity
import com.rendarel.android.ui.PinCodeView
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
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The sign-up form typed in top to bottom, the PIN screen over it, and the debug screen's payments choice. */
@RunWith(RobolectricTestRunner::class)
class SignUpFormScreenTest {

    private lateinit var server: StubServer

    @Before
    fun start() {
        server = StubServer.start(0)
        SessionPrefs.setDevServerEndpoint(server.url())
    }

    @After
    fun stop() {
        server.stop()
        resetApp()
    }

    private fun settle() =
        repeat(30) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }

    @Test
    fun signUpWithEveryFieldTypedInOrderEndsOnTheMainScreen() {
        val activity = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        settle()
        val button = activity.findViewById<Button>(R.id.buttonCreateLogin)!!
        // The check comes before each setText, so the button must still be off with four of the
        // five fields filled. The address is typed last.
        listOf(R.id.editFirstName to "Ann", R.id.editLastName to "Lee", R.id.editEmail2 to "ann@example.org",
            R.id.editPass to "5550100", R.id.editAddress to "1 Main St").forEach { (id, text) ->
            assertFalse(button.isEnabled)
            activity.findViewById<EditText>(id)!!.setText(text)
        }
        val country = activity.findViewById<View>(R.id.spinnerCountryCode)!!.findViewById<TextView>(R.id.tv_country_name_and_code)!!
        // The country row must show text in a colour different from the spinner's background. The
        // background has to be a ColorDrawable, or the cast throws.
        assertTrue(country.text.isNotEmpty() && country.currentTextColor != (activity.findViewById<View>(R.id.spinnerCountryCode)!!.background as android.graphics.drawable.ColorDrawable).color)
        assertTrue(button.isEnabled)
        button.performClick()
        settle()
        val pin = activity.supportFragmentManager.findFragmentById(R.id.register_container) as PinCodeFragment
        // A clickable root with a background takes the taps and hides the form underneath it.
        assertTrue(pin.requireView().isClickable && pin.requireView().background != null)

        // The code is read from the server for the phone typed into editPass.
        val code = server.lastSmsCode("5550100")!!
        val fields = activity.findViewById<PinCodeView>(R.id.pinCodeView)!!.let { listOf(it.pin1, it.pin2, it.pin3, it.pin4, it.pin5) }
        fields.forEachIndexed { i, field -> field.setText(code.substring(i, i + 1)) }
        settle()
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun theDebugScreenShowsThePaymentsChoiceAppliedBefore() {
        val debug = Robolectric.buildActivity(DebugActivity::class.java).setup().get()
        assertTrue(debug.findViewById<RadioButton>(R.id.paymentProd)!!.isChecked)
        debug.findViewById<RadioButton>(R.id.paymentDev)!!.performClick()
        debug.findViewById<Button>(R.id.applyButton)!!.performClick()

        // The choice is read in a new activity instance, so it must have been saved by Apply
        // rather than held in the first screen.
        val reopened = Robolectric.buildActivity(DebugActivity::class.java).setup().get()
        assertEquals(R.id.paymentDev, reopened.findViewById<RadioGroup>(R.id.paymentEnvironmentGroup)!!.checkedRadioButtonId)
    }
}
