/*
 * Each test starts StubServer at a fresh address and points the app's dev endpoint at it.
 * Repositories come from Koin scopes, the way the screens get them. @After stops the server and
 * clears app statics. In the sign-in test, the token is stored before getAuctions is called.
 */
package com.rendarel.android.data

import app.util.SessionPrefs
import com.rendarel.stub.StubServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import com.rendarel.android.resetApp
import com.rendarel.android.resolveIn
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app's repositories, as Koin builds them, sign in by SMS code and load auctions from the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class BackendRepositoriesTest {

    private lateinit var server: StubServer

    @Before
    fun startServer() {
        server = StubServer.start(0)
        SessionPrefs.setDevServerEndpoint(server.url())
    }

    @After
    fun stopServer() {
        server.stop()
        resetApp()
    }

    @Test
    fun signsInBySmsCodeAndLoadsAuctions() = runBlocking {
        val register = resolveIn<RegisterRepository>("auth")
        val request = register.requestSmsCodeToLogin("Ann", "Lee", "5550100", "US", "ann@example.org", null, null, null)
        assertNotNull(request.data)

        // lastSmsCode returns the code the server issued for this phone, which exists only after
        // the request above.
        val login = register.loginBySmsCode("5550100", server.lastSmsCode("5550100")).data!!
        assertTrue(login.isSuccess)
        SessionPrefs.setAuthorization(login.token)

        val auctions = resolveIn<AuctionsRepository>("main").getAuctions()
        assertTrue(auctions.data!!.isNotEmpty())
    }

    @Test
    fun aWrongSmsCodeSignsNobodyIn() = runBlocking {
        val register = resolveIn<RegisterRepository>("auth")
        register.requestSmsCodeToLogin("Ann", "Lee", "5550100", "US", "ann@example.org", null, null, null)
        // A fixed wrong code. The assertion accepts either a failed login or no data at all, and
        // treats both as nobody signed in.
        val login = register.loginBySmsCode("5550100", "00000")
        assertEquals(false, login.data?.isSuccess ?: false)
    }
}
