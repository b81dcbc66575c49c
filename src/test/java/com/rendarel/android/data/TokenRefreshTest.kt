/*
 * Each test signs in by SMS code, stores both the access token and the refresh token, and keeps
 * the first access token for comparison. StubServer.expireTokens then makes the server reject
 * tokens. With false, a refresh is expected to succeed and the call to be retried. With true, the
 * refresh also fails and the app is expected to open RegisterActivity.
 */
package com.rendarel.android.data

import android.app.Activity
import app.util.SessionPrefs
import com.rendarel.android.resetApp
import com.rendarel.android.resolveIn
import com.rendarel.android.loginBySmsCode
import com.rendarel.android.screens.activities.register.RegisterActivity
import com.rendarel.stub.StubServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The API client's interceptors and token refresh (CredentialsManager) against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class TokenRefreshTest {

    private lateinit var server: StubServer
    private lateinit var token: String

    @Before
    fun signIn() {
        server = StubServer.start(0)
        SessionPrefs.setDevServerEndpoint(server.url())
        val login = loginBySmsCode(server, "Ann", "Lee", "5550100", "ann@example.org")
        token = login.token!!
        SessionPrefs.setAuthorization(login.token)
        SessionPrefs.setRefreshToken(login.refreshToken)
    }

    @After
    fun stop() {
        server.stop()
        resetApp()
    }

    @Test
    fun anExpiredTokenIsRefreshedAndTheCallRetriedWithTheAppHeaders() = runBlocking {
        server.expireTokens(false)
        val user = resolveIn<UserRepository>("main").getUser()
        assertEquals("Ann", user.data!!.firstName)
        // The new token is read from SessionPrefs, so it differs from the saved one only if the
        // refresh stored it there.
        val newToken = SessionPrefs.getAuthorization()
        assertNotEquals(token, newToken)
        // lastRequest is the retried call. Its headers show that the retry carries the new bearer
        // token and the query parameter whitelabelId with value 6.
        val request = server.lastRequest()
        assertEquals("Bearer $newToken", request.getHeader("Authorization"))
        assertEquals("6", request.requestUrl!!.queryParameter("whitelabelId"))
    }

    @Test
    fun anExpiredRefreshTokenOpensRegister() = runBlocking {
        // A resumed activity must exist before the call, because the test then checks that it is
        // finishing and that it started RegisterActivity.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        server.expireTokens(true)
        assertNull(resolveIn<UserRepository>("main").getUser().data)
        assertTrue(activity.isFinishing)
        val next = shadowOf(activity).nextStartedActivity
        assertNotNull(next)
        assertEquals(RegisterActivity::class.java.name, next.component!!.className)
    }
}
