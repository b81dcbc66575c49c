/*
 * Checks where the routes screen sends the user for a given set of link data, what the session and
 * the deep-link router hold afterwards, and which endpoints the debug screen makes the app use.
 * Each test starts its own StubServer and sets it as the dev endpoint before any activity is
 * built. tokens() signs in against that server, so each link carries tokens the server really
 * issued. route() puts the link into an extra, builds the routes activity, lets settle() run the
 * queued work, then takes the next started activity.
 */
package com.rendarel.android.screens.register

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.view.View
import app.util.SessionPrefs
import com.bralavan.consumersdk.CCConsumer
import com.bralavan.consumersdk.network.CCConsumerApiImpl
import com.rendarel.android.app.BaseApp
import com.rendarel.android.data.RegisterRepository
import com.rendarel.android.data.models.local.LoginResponse
import com.rendarel.android.geneticssale.R
import com.rendarel.android.resetApp
import com.rendarel.android.resolveIn
import com.rendarel.android.loginBySmsCode
import com.rendarel.android.screens.activities.StartActivity
import com.rendarel.android.screens.activities.route.RendarelRoutesActivity
import com.rendarel.android.screens.debugsettings.DebugActivity
import com.rendarel.android.screens.main.MainActivity
import com.rendarel.stub.StubServer
import deeplink.DeepLinkRouter
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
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
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Deep links with tokens (the routing the app does itself; Branch's service is unreachable here) and the debug settings screen. */
@RunWith(RobolectricTestRunner::class)
class SignInRoutesTest {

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

    /**
     * Thirty rounds of a real 100 ms sleep plus 100 ms of main-looper time, about three seconds of
     * each. Replies on other threads get wall-clock time to arrive, and the callbacks they post to
     * the main looper get run. Anything slower is not waited for.
     */
    private fun settle() =
        repeat(30) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }

    /** Tokens the server issued, as a link e-mailed to the user carries them; nothing is saved on the device. */
    private fun tokens(): LoginResponse = loginBySmsCode(server, "Ann", "Lee", "5550100", "ann@example.org")

    /** Opens the routes screen with link data as the start screen hands it on, and returns the next screen. */
    private fun route(link: JSONObject): String? {
        // The link goes in as a JSON string under the key the activity itself publishes, so
        // routing depends only on the link data and no link service has to resolve anything.
        val intent = Intent(RuntimeEnvironment.getApplication(), RendarelRoutesActivity::class.java)
            .putExtra(RendarelRoutesActivity.getManualBranchKey(), link.toString())
        Robolectric.buildActivity(RendarelRoutesActivity::class.java, intent).setup()
        settle()
        // nextStartedActivity removes the intent it returns, and gives null when the routes screen
        // started nothing.
        return shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.component?.className
    }

    /**
     * Epoch milliseconds one hour ahead (3,600,000 ms). JUnit builds a new instance for each test,
     * so each test gets a fresh value.
     */
    private val expires = System.currentTimeMillis() + 3_600_000

    @Test
    fun anAutoLoginLinkSignsInAndOpensTheAuction() {
        val t = tokens()
        // The path carries only an auid query. The tokens and the expiry sit in a nested android
        // object.
        val link = JSONObject().put("\$deeplink_path", "autologin?auid=8c3b1f0e-5a2d-4e61-9d7a-1b2c3d4e5f60")
            .put("android", JSONObject().put("access_token", t.token).put("refresh_token", t.refreshToken).put("expires_in", expires))
        assertEquals(MainActivity::class.java.name, route(link))
        assertEquals(t.token, SessionPrefs.getAuthorization())
        // The link names no auction, yet the router must end up holding the URI that
        // buildAuctionUri makes for spring-gala with false.
        assertEquals(DeepLinkRouter.instance.buildAuctionUri("spring-gala", false), DeepLinkRouter.instance.getUriLiveData().value)
    }

    @Test
    fun anInvoiceLinkSignsInAndOpensTheInvoice() {
        val t = tokens()
        // Here the access token rides in the id query of $android_url and rid names the invoice.
        // refresh_token and expires_in sit at the top level, not in an android object.
        val link = JSONObject().put("\$deeplink_path", "invoice").put("url_type", "invoice_link")
            .put("\$android_url", "https://app.example/invoice?rid=r3c3-901&id=${t.token}")
            .put("refresh_token", t.refreshToken).put("expires_in", expires)
        assertEquals(MainActivity::class.java.name, route(link))
        assertEquals(DeepLinkRouter.instance.buildInvoiceUri("r3c3-901"), DeepLinkRouter.instance.getUriLiveData().value)
    }

    @Test
    fun aLinkBranchCannotResolveClosesWithAMessage() {
        // A raw VIEW intent with no link extra gives the activity only the URI. Its lookup cannot
        // succeed here, so the activity has to show the toast and finish.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("rendarel://app/autologin?auid=8c3b1f0e-5a2d-4e61-9d7a-1b2c3d4e5f60"))
        val activity = Robolectric.buildActivity(RendarelRoutesActivity::class.java, intent).setup().get()
        settle()
        assertEquals("Can't open the link. Please try again.", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theDebugScreenSetsTheEndpointsTheAppThenUses() {
        // Clears the endpoint that start() set, so later requests reach this server only through
        // what Apply saves.
        SessionPrefs.setDevServerEndpoint(null)
        val start = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        start.findViewById<View>(R.id.startLogo)!!.performLongClick()
        val next = shadowOf(start).nextStartedActivity
        assertEquals(DebugActivity::class.java.name, next.component?.className)
        val debug = Robolectric.buildActivity(DebugActivity::class.java, next).setup().get()
        debug.findViewById<RadioButton>(R.id.dev)!!.performClick()
        debug.findViewById<EditText>(R.id.apiEndpointInput)!!.setText(server.url())
        debug.findViewById<RadioButton>(R.id.nodeCustomEndpointRB)!!.performClick()
        debug.findViewById<EditText>(R.id.socketEndpointInput)!!.setText(server.url() + "client")
        debug.findViewById<RadioButton>(R.id.paymentDev)!!.performClick()
        debug.findViewById<Button>(R.id.applyButton)!!.performClick()

        server.setCountryCode("CA")
        // The country is set on the server only after Apply. Getting CA back from the auth-scoped
        // repository shows that its requests go to the saved endpoint.
        assertEquals("CA", runBlocking { resolveIn<RegisterRepository>("auth").recogniseMyCountryByIp() }.data!!.countryCode)
        assertEquals(server.url() + "client", SessionPrefs.getCustomSocketEndpoint())
        assertEquals(server.url() + "cardsecure/cs", (CCConsumer.getInstance().api as CCConsumerApiImpl).endPoint) // the dev server's tokenizer
        CCConsumer.getInstance().api.setEndPoint(null) // Apply restarts the app: the new process's card SDK has no endpoint
        BaseApp.ctx.onCreate() // the app's start in it
        // The value is back after onCreate, so app startup itself applies the saved payments
        // choice to the card SDK.
        assertEquals(server.url() + "cardsecure/cs", (CCConsumer.getInstance().api as CCConsumerApiImpl).endPoint)
    }
}
