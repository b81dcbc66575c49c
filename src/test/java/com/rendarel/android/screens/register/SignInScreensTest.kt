/*
 * Drives the sign-up form, the PIN screen, the login-link screen and the locked-account screen of
 * RegisterActivity through their views, against a StubServer whose country answer is CA.
 * fillSignUp builds the form and types every field. enterPin puts one digit in each PIN box and
 * then waits. openRegister builds the start screen, lets one of RegisterActivity's starters launch
 * from it, and builds the register screen from the captured intent. The right SMS code is read
 * back from the server with lastSmsCode, so the only code written into the tests is the wrong one.
 */
package com.rendarel.android.screens.register

import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import app.register.fragment.link.LoginFragment
import app.register.fragment.link.PinCodeFragment
import com.rendarel.android.screens.activities.StartActivity
import org.junit.Assert.assertNotEquals
import android.content.Context
import app.util.SessionPrefs
import com.rendarel.android.geneticssale.R
import com.rendarel.android.objects.Country
import com.rendarel.android.resetApp
import com.rendarel.android.screens.activities.register.RegisterActivity
import com.rendarel.android.screens.main.MainActivity
import com.rendarel.android.ui.PinCodeView
import com.rendarel.stub.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The sign-in screens (sign-up form, PIN, login link, locked account) against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class SignInScreensTest {

    private lateinit var server: StubServer

    @Before
    fun start() {
        server = StubServer.start(0)
        // The server answers CA, while the form's country spinner reports the code as lower-case
        // ca.
        server.setCountryCode("CA")
        SessionPrefs.setDevServerEndpoint(server.url())
    }

    @After
    fun stop() {
        server.stop()
        resetApp()
    }

    private fun settle() =
        repeat(30) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }

    /** Opens the sign-up form and fills it in. */
    private fun fillSignUp(): RegisterActivity {
        val activity = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        // Waits before typing, so the work the form does at startup, such as choosing the country,
        // is over first.
        settle()
        activity.findViewById<EditText>(R.id.editAddress)!!.setText("1 Main St")
        activity.findViewById<EditText>(R.id.editFirstName)!!.setText("Ann")
        activity.findViewById<EditText>(R.id.editLastName)!!.setText("Lee")
        activity.findViewById<EditText>(R.id.editEmail2)!!.setText("ann@example.org")
        // The phone number typed here is the key that the tests later pass to lastSmsCode.
        activity.findViewById<EditText>(R.id.editPass)!!.setText("5550100")
        return activity
    }

    /** Opens RegisterActivity as [start] asks from the start screen. */
    private fun openRegister(start: (Context) -> Unit): RegisterActivity {
        val from = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        // The lambda calls a RegisterActivity starter with the start screen as the Context. The
        // intent it fires is then popped from the start screen's shadow.
        start(from)
        return Robolectric.buildActivity(RegisterActivity::class.java, shadowOf(from).nextStartedActivity).setup().get().also { settle() }
    }

    private fun enterPin(activity: RegisterActivity, code: String) {
        val pin = activity.findViewById<PinCodeView>(R.id.pinCodeView)!!
        // Digit i goes into the box at index i: "00000" puts a 0 in each of the five boxes. A code
        // shorter than five characters makes substring throw.
        listOf(pin.pin1, pin.pin2, pin.pin3, pin.pin4, pin.pin5).forEachIndexed { i, field -> field.setText(code.substring(i, i + 1)) }
        settle()
    }

    @Test
    fun signUpTheSmsCodeOnThePinScreenOpensTheMainScreen() {
        val activity = fillSignUp()
        assertEquals("ca", (activity.findViewById<Spinner>(R.id.spinnerCountryCode)!!.selectedItem as Country).code)
        val button = activity.findViewById<Button>(R.id.buttonCreateLogin)!!
        assertTrue(button.isEnabled)
        button.performClick()
        settle()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.register_container) is PinCodeFragment)

        enterPin(activity, "00000")
        assertEquals("The code is not valid", ShadowToast.getTextOfLatestToast())
        // After a rejected code the user stays on the PIN screen, and no activity has been
        // started.
        assertNull(shadowOf(activity).nextStartedActivity)

        enterPin(activity, server.lastSmsCode("5550100")!!)
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(!SessionPrefs.getAuthorization().isNullOrEmpty())
        assertEquals("Ann", SessionPrefs.getUser().firstName)
    }

    @Test
    fun anEmptyFieldKeepsTheCodeButtonOff() {
        val activity = fillSignUp()
        activity.findViewById<EditText>(R.id.editFirstName)!!.setText("")
        // Clearing any one field is enough to turn the button off, even with every other field
        // filled.
        assertFalse(activity.findViewById<Button>(R.id.buttonCreateLogin)!!.isEnabled)
    }

    @Test
    fun resendAsksTheServerForANewCode() {
        val activity = fillSignUp()
        activity.findViewById<Button>(R.id.buttonCreateLogin)!!.performClick()
        settle()
        val first = server.lastSmsCode("5550100")
        activity.findViewById<TextView>(R.id.resendCodeButton)!!.performClick()
        settle()
        // The test passes only if the code on record for the number has changed since the first
        // request.
        assertNotEquals(first, server.lastSmsCode("5550100"))
    }

    @Test
    fun anExpiredLinkAsksForANewLoginLink() {
        val activity = openRegister { RegisterActivity.startNotAllowed(it, "guid-7") }
        activity.findViewById<Button>(R.id.btnSendLink)!!.performClick()
        settle()
        // startNotAllowed opens the screen for the guid "guid-7". Sending the link turns the title
        // into the login_link_sent text.
        assertEquals(activity.getString(R.string.login_link_sent), activity.findViewById<TextView>(R.id.tvTitle)!!.text.toString())
    }

    @Test
    fun aLockedAccountRegistersAgainOrCloses() {
        val activity = openRegister { RegisterActivity.startIdle(it) }
        activity.findViewById<Button>(R.id.registerAgainButton)!!.performClick()
        settle()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.register_container) is LoginFragment)

        // A second, fresh activity is needed because the first one has already moved on to the
        // login form.
        val locked = openRegister { RegisterActivity.startIdle(it) }
        locked.findViewById<Button>(R.id.closeButton)!!.performClick()
        assertEquals(StartActivity::class.java.name, shadowOf(locked).nextStartedActivity.component?.className)
        assertTrue(locked.isFinishing)
    }
}
