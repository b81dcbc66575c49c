/*
 * Walks the auction intro, which the base class leaves open without finishing it, tapping each
 * page's forward control until the auction details fragment shows. Each pass reads the flipper's
 * displayed page and looks up that page's control in the map. It then checks the control is
 * visible and laid out, taps it, and waits for the page or the fragment to change.
 */
package com.rendarel.android.screens.auction

import android.view.View
import android.widget.ViewFlipper
import app.auction.main.AuctionDetailsFragment
import com.rendarel.android.geneticssale.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class AuctionIntroScreenTest : AuctionScreenBase() {

    /** Each step's page shows its own forward control; the user taps it in turn until the auction home opens. */
    @Test
    fun theIntroStepsLeadInTurnToTheAuctionHome() {
        val flipper = activity.findViewById<ViewFlipper>(R.id.viewFlipper)!!
        // Page 0 has no entry in the map, so the loop starts only once the flipper has moved past
        // it.
        assertTrue(await { flipper.displayedChild > 0 })
        // pages in the code's step order: notifications, card, sponsor, tickets
        val forward = mapOf(1 to R.id.nextText, 2 to R.id.continueText, 3 to R.id.getStartedButton, 4 to R.id.skipText)
        val seen = mutableListOf<Int>()
        // The limit of five recorded pages stops the loop if the steps never reach the details
        // fragment.
        while (activity.getCurrentFragment() !is AuctionDetailsFragment && seen.size < 5) {
            repeat(3) { idle() }
            val page = flipper.displayedChild
            seen += page
            val control = activity.findViewById<View>(forward.getValue(page))!!
            assertTrue("page $page shows its control", control.isShown && control.height > 0)
            control.performClick()
            await { flipper.displayedChild != page || activity.getCurrentFragment() is AuctionDetailsFragment }
        }
        // Step 1 must come first and step 3 must be visited. Other steps may be skipped by the
        // flow.
        assertTrue("steps $seen", seen.first() == 1 && seen.contains(3))
        assertTrue(activity.getCurrentFragment() is AuctionDetailsFragment)
    }
}
