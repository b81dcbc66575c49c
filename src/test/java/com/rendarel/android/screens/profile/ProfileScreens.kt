package com.rendarel.android.screens.profile

import android.os.Looper
import android.view.View
import app.util.SessionPrefs
import com.rendarel.android.geneticssale.R
import com.rendarel.android.loginBySmsCode
import com.rendarel.android.resetApp
import com.rendarel.android.screens.main.MainActivity
import com.rendarel.stub.StubServer
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The seed's bidder signed in against the stand-in server; the main screen opens a drawer item. */
@RunWith(RobolectricTestRunner::class)
abstract class ProfileScreens {

    protected lateinit var server: StubServer

    @Before
    fun signIn() {
        server = StubServer.start(0)
        SessionPrefs.setDevServerEndpoint(server.url())
        SessionPrefs.setAuthorization(loginBySmsCode(server, "Jordan", "Avery", "2075550142", "jordan.avery@mail.example").token)
    }

    @After
    fun stop() {
        server.stop()
        resetApp()
    }

    /** Lets the screens settle: 3 s, or up to 10 s until [until] holds. */
    protected fun settle(until: (() -> Boolean)? = null) =
        repeat(if (until == null) 30 else 100) { if (until?.invoke() != true) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) } }

    /** The main screen with the drawer's [menuItem] tapped; settles until [until] holds. */
    protected fun openFromDrawer(menuItem: Int, until: ((MainActivity) -> Boolean)? = null): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        activity.findViewById<View>(menuItem)!!.performClick()
        settle(until?.let { done -> { done(activity) } })
        return activity
    }
}
