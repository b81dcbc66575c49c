/*
 * Signs a bidder in, builds the main screen and fires a broadcast alert from it. It then pulls the
 * ServiceMessageActivity intent from what the main screen started, builds that screen, and checks
 * its title, text, panel colour and item button.
 */
package com.rendarel.android.screens.servicemessage

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import app.util.SessionPrefs
import com.rendarel.android.geneticssale.R
import com.rendarel.android.loginBySmsCode
import com.rendarel.android.objects.BroadcastSocketMessage
import com.rendarel.android.resetApp
import com.rendarel.android.screens.main.MainActivity
import com.rendarel.stub.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A broadcast reaches the bidder as a service message: its title and text on the alert's colour, no "View item". */
@RunWith(RobolectricTestRunner::class)
class ServiceMessageScreenTest {

    private lateinit var server: StubServer

    @After
    fun stop() {
        server.stop()
        resetApp()
    }

    @Test
    fun aBroadcastShowsItsTextOnTheAlertColour() {
        server = StubServer.start(0)
        SessionPrefs.setDevServerEndpoint(server.url())
        // The authorization is set before the main screen is built, so that screen opens signed
        // in.
        SessionPrefs.setAuthorization(loginBySmsCode(server, "Jordan", "Avery", "2075550142", "jordan.avery@mail.example").token)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // as the main store's service message middleware opens a broadcast while the app is in the foreground
        ServiceMessageActivity.startBroadcastAlert(main, BroadcastSocketMessage().apply {
            name = "Spring Gala"; messageText = "The live auction starts in ten minutes"
        })
        // Each call to nextStartedActivity pops one intent. Intents for other activities are
        // dropped, and if none matches, first throws.
        val intent = generateSequence { shadowOf(main).nextStartedActivity }.first { it.component?.className == ServiceMessageActivity::class.java.name }
        val message = Robolectric.buildActivity(ServiceMessageActivity::class.java, intent).setup().get()

        // The title is the fixed broadcast_message text, not the broadcast's name.
        assertEquals(message.getString(R.string.broadcast_message), message.findViewById<TextView>(R.id.tvBroadcastTitle)!!.text.toString())
        assertEquals("The live auction starts in ten minutes", message.findViewById<TextView>(R.id.tvBroadcastMessage)!!.text.toString())
        assertEquals(message.getColor(R.color.message_alert_background_color), (message.findViewById<View>(R.id.slidable_panel)!!.background as ColorDrawable).color)
        // No item is set on the message, so the button is hidden.
        assertEquals(View.GONE, message.findViewById<View>(R.id.btnViewItem)!!.visibility)
    }
}
