package com.rendarel.android.screens.auction

import android.os.Looper
import android.view.View
import app.auction.main.AuctionDetailsFragment
import com.rendarel.android.geneticssale.R
import com.rendarel.android.redux.OpenAuctionTest
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The seed's bidder (paddle 101) signed in on the main screen, with auction 1's intro shown (OpenAuctionTest, intro not finished). */
abstract class AuctionScreenBase : OpenAuctionTest() {

    override val finishIntro = false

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
}
