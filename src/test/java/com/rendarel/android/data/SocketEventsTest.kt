/*
 * Signs in, loads auction 1 into the main store through IntroAction.Loaded, then starts
 * SocketService by hand. Robolectric only records startService, so the queued intent is delivered
 * with startCommand. Once the server reports a socket in the auction's room, a bid placed through
 * BidRepository is expected to update lot 101's price in the store.
 */
package com.rendarel.android.data

import android.os.Looper
import app.util.SessionPrefs
import com.rendarel.android.data.models.local.findLot
import com.rendarel.android.data.services.SocketService
import com.rendarel.android.redux.actions.IntroAction
import com.rendarel.android.redux.store.MainStore
import com.rendarel.android.resetApp
import com.rendarel.android.resolveIn
import com.rendarel.android.loginBySmsCode
import com.rendarel.stub.StubServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The socket service joins the auction's room on the stand-in's socket.io channel; its events reach the main store. */
@RunWith(RobolectricTestRunner::class)
class SocketEventsTest {

    private lateinit var server: StubServer

    @Before
    fun signIn() {
        server = StubServer.start(0)
        SessionPrefs.setDevServerEndpoint(server.url())
        val login = loginBySmsCode(server, "Ann", "Lee", "5550100", "ann@example.org")
        SessionPrefs.setAuthorization(login.token)
        SessionPrefs.setIdentity(login.identity)
    }

    @After
    fun stop() {
        server.stop()
        resetApp()
    }

    private fun await(done: () -> Boolean) {
        // Polls up to 50 times, 100 ms apart. After done() holds, the remaining repeats do
        // nothing. A timeout returns quietly and leaves the assertion to fail.
        repeat(50) { if (!done()) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) } }
    }

    @Test
    fun aBidOnTheAuctionUpdatesTheLotInTheStore() = runBlocking<Unit> {
        val store = resolveIn<MainStore>("main")
        val auction = resolveIn<AuctionsRepository>("main").getAuction(1).data!!
        // The auction has to be in mainState before any event arrives, because findLot below looks
        // the lot up there.
        store.dispatch(IntroAction.Loaded(auction, emptyList(), resolveIn<UserRepository>("main").getUser().data!!))

        val app = RuntimeEnvironment.getApplication()
        val service = Robolectric.buildService(SocketService::class.java).create()
        SocketService.connectToAuctionChannel(app, auction.auctionGuid!!)
        // connectToAuctionChannel only requests the service, and Robolectric records that request.
        // The intent is taken from the application's shadow and handed to the service created
        // above.
        service.withIntent(shadowOf(app).nextStartedService).startCommand(0, 1)
        // Waits until the server sees a socket in room <guid>_v2, so that the bid below is placed
        // only after the join.
        await { server.socketInRoom(auction.auctionGuid + "_v2") }

        resolveIn<BidRepository>("main").doBid(1, 101, 1, 250.0)
        await { findLot(store.currentState.mainState.auction, 101)?.currentPrice == 250 }
        assertEquals(250, findLot(store.currentState.mainState.auction, 101)?.currentPrice)
        service.destroy()
    }
}
