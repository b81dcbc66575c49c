package com.rendarel.android.redux

import android.os.Looper
import android.view.View
import android.widget.TextView
import app.state.AppState
import app.util.SessionPrefs
import com.rendarel.android.geneticssale.R
import com.rendarel.android.redux.actions.IntroAction
import com.rendarel.android.redux.store.MainStore
import com.rendarel.android.resetApp
import com.rendarel.android.resolveIn
import com.rendarel.android.loginBySmsCode
import com.rendarel.android.screens.main.MainActivity
import com.rendarel.stub.StubServer
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The main store's job tests start here: the seed's bidder signs in and opens auction 1 through the main screen's intro. */
abstract class OpenAuctionTest {

    protected lateinit var server: StubServer
    protected lateinit var store: MainStore
    private lateinit var mainActivity: MainActivity
    protected open val activity: MainActivity get() = mainActivity

    /** False where a test starts on the intro itself, before its finish button is tapped. */
    protected open val finishIntro = true

    @Before
    fun openAuction() {
        server = StubServer.start(0)
        SessionPrefs.setDevServerEndpoint(server.url())
        SessionPrefs.setAuthorization(loginBySmsCode(server, "Jordan", "Avery", "2075550142", "jordan.avery@mail.example").token)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { mainActivity = it }
        store = resolveIn("main")
        store.dispatch(IntroAction.Load(1))
        // the intro's steps act on its loaded auction: its name shows once it is there
        awaitState { !activity.findViewById<TextView>(R.id.auctionNameText)?.text.isNullOrEmpty() }
        if (!finishIntro) return
        activity.findViewById<View>(R.id.finishButton)!!.performClick()
        awaitState { it.mainState.lots.isNotEmpty() }
        // the opened auction's screens load and join on their own: let them finish before a job starts
        repeat(20) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
    }

    @After
    fun stop() {
        server.stop()
        resetApp()
    }

    protected fun awaitState(done: (AppState) -> Boolean): AppState {
        repeat(50) {
            val state = store.currentState
            if (done(state)) return state
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        return store.currentState
    }

    /** Waits (bounded) until [done] holds, and returns whether it did. */
    protected fun await(done: () -> Boolean): Boolean {
        repeat(60) {
            if (done()) return true
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        return done()
    }
}
