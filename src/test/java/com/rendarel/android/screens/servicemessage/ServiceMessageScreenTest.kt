package com.rendarel.android.screens.servicemessage

import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import app.util.SessionPrefs
import com.rendarel.android.geneticssale.R
import com.rendarel.android.loginBySmsCode
import com.rendarel.android.objects.BroadcastSocketMessage
import com.rendarel.android.redux.actions.ServiceMessageAction
import com.rendarel.android.redux.store.MainStore
import com.rendarel.android.resetApp
import com.rendarel.android.resolveIn
import com.rendarel.android.screens.main.MainActivity
import com.rendarel.stub.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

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
        SessionPrefs.setAuthorization(loginBySmsCode(server, "Jordan", "Avery", "2075550142", "jordan.avery@mail.example").token)
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java) // the app in the foreground
        Robolectric.buildActivity(MainActivity::class.java).setup()
        resolveIn<MainStore>("main").dispatch(ServiceMessageAction.Message.Broadcast(BroadcastSocketMessage().apply {
            name = "Spring Gala"; messageText = "The live auction starts in ten minutes"
        }))
        val started = shadowOf(RuntimeEnvironment.getApplication())
        var intent = started.nextStartedActivity
        repeat(50) {
            if (intent?.component?.className != ServiceMessageActivity::class.java.name) {
                Thread.sleep(100); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); intent = started.nextStartedActivity
            }
        }
        val message = Robolectric.buildActivity(ServiceMessageActivity::class.java, intent).setup().get()

        assertEquals(message.getString(R.string.broadcast_message), message.findViewById<TextView>(R.id.tvBroadcastTitle)!!.text.toString())
        assertEquals("The live auction starts in ten minutes", message.findViewById<TextView>(R.id.tvBroadcastMessage)!!.text.toString())
        assertEquals(message.getColor(R.color.message_alert_background_color), (message.findViewById<View>(R.id.slidable_panel)!!.background as ColorDrawable).color)
        assertEquals(View.GONE, message.findViewById<View>(R.id.btnViewItem)!!.visibility)
    }
}
