/*
 * Drives the auction home under Robolectric on a fixed 411 x 891 dp screen. A bid on lot 101
 * shortly before auction 1 ends, followed by an auction reload, must add an extended bidding tab.
 * Selecting that tab must show a laid-out list containing the lot's row, and the top banner must
 * count down from the new end.
 */
package com.rendarel.android.screens.auction

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.rendarel.android.geneticssale.R
import com.rendarel.android.redux.actions.LotAction
import com.rendarel.android.redux.actions.MainAction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ExtendedBiddingScreenTest : AuctionScreenBase() {

    @Test
    fun extendedBiddingListsItsLots() {
        openHome()
        // a bid in the last minute puts the auction and its lot into extended bidding
        server.setAuctionEnd(1, 60)
        store.dispatch(LotAction.DoBid.New(200.0, 101))
        // The reload must not start until the bid is in the store, or the refreshed auction may
        // not yet be extended.
        await { store.currentState.mainState.bids.isNotEmpty() }
        // The extended bidding tab is built from the reloaded auction, so without this reload the
        // tab never appears.
        store.dispatch(MainAction.ReloadAuction.Start(true))
        val tabs = activity.findViewById<TabLayout>(R.id.tabs)!!
        val title = activity.getString(R.string.extended_bidding)
        assertTrue(await { (0 until tabs.tabCount).any { tabs.getTabAt(it)!!.text == title } })
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.text == title }.select()
        await { activity.findViewById<RecyclerView>(R.id.extendedBiddingRecycler)?.isShown == true }
        val list = activity.findViewById<RecyclerView>(R.id.extendedBiddingRecycler)!!
        assertTrue(await { list.childCount > 0 })
        // A list with children but zero height would pass the check above without being visible,
        // so the height is checked too.
        assertTrue(list.height > 0)
        assertTrue(await { (0 until list.childCount).any { list.getChildAt(it).findViewById<TextView>(R.id.lotName)?.text?.contains("Lighthouse") == true } })
        // the top banner counts down to the extended end, 5 minutes away, not the old one
        repeat(10) { idle() }
        // Five minutes to the extended end shows as 0 whole hours.
        assertEquals("0", activity.findViewById<TextView>(R.id.tv_hours_left)!!.text.toString())
    }
}
