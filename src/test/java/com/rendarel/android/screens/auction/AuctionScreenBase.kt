package com.rendarel.android.screens.auction

import android.os.Looper
import android.view.View
import app.auction.main.AuctionDetailsFragment
import app.util.SessionPrefs
import com.rendarel.android.geneticssale.R
import com.rendarel.android.loginBySmsCode
import com.rendarel.android.redux.actions.IntroAction
import com.rendarel.android.redux.store.MainStore
import com.rendarel.android.resetApp
import com.rendarel.android.resolveIn
import com.rendarel.android.screens.main.MainActivity
import com.rendarel.stub.StubServer
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The seed's bidder (paddle 101) signed in on the main screen, with auction 1's intro loading. */
abstract class AuctionScreenBase {

    protected lateinit var server: StubServer
    protected lateinit var store: MainStore
    protected lateinit var activity: MainActivity

    @Before
    fun signInAndLoadAuction() {
        server = StubServer.start(0)
        SessionPrefs.setDevServerEndpoint(server.url())
        SessionPrefs.setAuthorization(loginBySmsCode(server, "Jordan", "Avery", "2075550142", "jordan.avery@mail.example").token)
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        store = resolveIn("main")
        store.dispatch(IntroAction.Load(1))
        await { activity.findViewById<View>(R.id.finishButton) != null }
    }

    @After
    fun stop() {
        server.stop()
        resetApp()
    }

    /** The intro's last step skipped: the auction home opens and its loads settle. */
    protected fun openHome() {
        activity.findViewById<View>(R.id.skipText)!!.performClick()
        await { activity.getCurrentFragment() is AuctionDetailsFragment && store.currentState.mainState.lots.isNotEmpty() }
        repeat(20) { idle() }
    }

    protected fun idle() {
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    protected fun await(done: () -> Boolean): Boolean {
        repeat(60) {
            if (done()) return true
            idle()
        }
        return done()
    }
}
