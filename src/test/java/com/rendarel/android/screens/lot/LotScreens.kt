package com.rendarel.android.screens.lot

import android.os.Looper
import android.view.View
import app.lotdetails.LotDetailsFragment
import app.util.SessionPrefs
import com.rendarel.android.geneticssale.R
import com.rendarel.android.loginBySmsCode
import com.rendarel.android.redux.actions.IntroAction
import com.rendarel.android.redux.actions.LotAction
import com.rendarel.android.redux.actions.NavigationAction
import com.rendarel.android.redux.store.MainStore
import com.rendarel.android.resetApp
import com.rendarel.android.resolveIn
import com.rendarel.android.screens.lotdetails.LotDetailsActivity
import com.rendarel.android.screens.main.MainActivity
import com.rendarel.stub.StubServer
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The seed's bidder opens auction 1 (as OpenAuctionTest does); a lot opens as a tap on its row opens it. */
abstract class LotScreens {

    protected lateinit var server: StubServer
    protected lateinit var store: MainStore
    protected lateinit var main: MainActivity

    @Before
    fun openAuction() {
        server = StubServer.start(0)
        SessionPrefs.setDevServerEndpoint(server.url())
        SessionPrefs.setAuthorization(loginBySmsCode(server, "Jordan", "Avery", "2075550142", "jordan.avery@mail.example").token)
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        store = resolveIn("main")
        store.dispatch(IntroAction.Load(1))
        await { main.findViewById<View>(R.id.finishButton) != null }
        main.findViewById<View>(R.id.finishButton)!!.performClick()
        await { store.currentState.mainState.lots.isNotEmpty() }
        repeat(20) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
    }

    @After
    fun stop() {
        server.stop()
        resetApp()
    }

    protected fun await(done: () -> Boolean): Boolean {
        repeat(60) {
            if (done()) return true
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        return done()
    }

    /** The lot screen that NavigationAction.LotDetails started (after a row's tap). */
    protected fun startedLotScreen(): LotDetailsActivity {
        await { shadowOf(main).peekNextStartedActivity() != null }
        return Robolectric.buildActivity(LotDetailsActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
    }

    /** Opens [lotId] as a tap on its row in the auction's category list does. */
    protected fun openLot(lotId: Int): LotDetailsActivity {
        val lot = store.currentState.mainState.lots.getValue(lotId)
        store.dispatch(LotAction.Open.FromCategory(lot.auctionId, lot.categoryId, lotId))
        store.dispatch(NavigationAction.LotDetails)
        return startedLotScreen()
    }

    /** The page of [lotId] in the lot screen's pager. */
    protected fun LotDetailsActivity.page(lotId: Int): View? =
        supportFragmentManager.fragments.filterIsInstance<LotDetailsFragment>()
            .firstOrNull { it.arguments?.getInt("lot_id") == lotId }?.view
}
