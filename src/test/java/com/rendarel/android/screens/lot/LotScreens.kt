package com.rendarel.android.screens.lot

import android.view.View
import app.lotdetails.LotDetailsFragment
import com.rendarel.android.redux.OpenAuctionTest
import com.rendarel.android.redux.actions.LotAction
import com.rendarel.android.redux.actions.NavigationAction
import com.rendarel.android.screens.lotdetails.LotDetailsActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The seed's bidder opens auction 1 (OpenAuctionTest); a lot opens as a tap on its row opens it. */
abstract class LotScreens : OpenAuctionTest() {

    /** The lot screen that NavigationAction.LotDetails started (after a row's tap). */
    protected fun startedLotScreen(): LotDetailsActivity {
        await { shadowOf(activity).peekNextStartedActivity() != null }
        return Robolectric.buildActivity(LotDetailsActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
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
