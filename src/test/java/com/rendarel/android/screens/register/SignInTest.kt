/*
 * Runs sign-in by SMS code with no screen at all: actions go to the AppStore resolved from the
 * auth scope, and the tests poll its registration state while the main looper advances.
 * requestCode waits until the server has recorded a code. A Login.Start with that code must reach
 * Success and a session, and with a wrong code it must reach Failed and leave no session.
 */
package com.rendarel.android.screens.register

import android.os.Looper
import app.state2.RegistrationState.LoginStatus
import app.store.AppStore
import app.util.SessionPrefs
import com.rendarel.android.redux.actions.RegistrationAction
import com.rendarel.stub.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import com.rendarel.android.resetApp
import com.rendarel.android.resolveIn
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Sign-in by SMS code through the sign-in screens' store and middleware, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class SignInTest {

    private lateinit var server: StubServer
    private lateinit var store: AppStore

    @Before
    fun start() {
        server = StubServer.start(0)
        SessionPrefs.setDevServerEndpoint(server.url())
        store = resolveIn("auth")
    }

    @After
    fun stop() {
        server.stop()
        resetApp()
    }

    private fun awaitLogin(): LoginStatus {
        // Up to 50 rounds (about five seconds) that return as soon as the status is Success or
        // Failed. After that, the current status is returned as it is, and the assertions reject
        // it.
        repeat(50) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            val status = store.currentState.registrationState.loginStatus
            if (status is LoginStatus.Success || status is LoginStatus.Failed) return status
        }
        return store.currentState.registrationState.loginStatus
    }

    private fun requestCode() {
        store.dispatch(RegistrationAction.RequestSmsCode.Start("Ann", "Lee", "5550100", "US", "ann@example.org", null, null, null, null))
        // Sleeps only while the server has no code for the number. Once a code exists, the
        // remaining rounds do nothing.
        repeat(50) { if (server.lastSmsCode("5550100") == null) Thread.sleep(100) }
    }

    @Test
    fun theSmsCodeSignsTheUserIn() {
        requestCode()
        store.dispatch(RegistrationAction.Login.Start("5550100", server.lastSmsCode("5550100")))
        assertEquals(LoginStatus.Success, awaitLogin())
        assertTrue(!SessionPrefs.getAuthorization().isNullOrEmpty())
        assertEquals("Ann", SessionPrefs.getUser().firstName)
    }

    @Test
    fun aWrongCodeFailsAndKeepsNoSession() {
        requestCode()
        store.dispatch(RegistrationAction.Login.Start("5550100", "00000"))
        assertTrue(awaitLogin() is LoginStatus.Failed)
        assertTrue(SessionPrefs.getAuthorization().isNullOrEmpty())
    }
}
