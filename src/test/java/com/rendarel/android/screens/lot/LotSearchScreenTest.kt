/*
 * Checks the lot search end to end. A Search navigation opens the search input on the auction
 * screen, typing filters the results list, and tapping the single result starts the lot screen,
 * whose pager page for that lot shows the same name. The lot screen is built from the activity
 * start that the tap queued, through LotScreens.startedLotScreen.
 */
package com.rendarel.android.screens.lot

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rendarel.android.geneticssale.R
import com.rendarel.android.redux.actions.MenuLock
import com.rendarel.android.redux.actions.NavigationAction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Lot search, opened as the auction screen's search control opens it. */
@RunWith(RobolectricTestRunner::class)
class LotSearchScreenTest : LotScreens() {

    @Test
    fun searchingSailListsOneLotAndATapOpensIt() {
        // what the auction screen's search control dispatches
        store.dispatch(NavigationAction.Search().apply { lockMenu = MenuLock.LOCK_CLOSED })
        assertTrue(await { activity.findViewById<View>(R.id.rSearchInput) != null })
        assertEquals(activity.getString(R.string.btn_close), activity.findViewById<TextView>(R.id.rClearSearchIcon)!!.text.toString())
        activity.findViewById<EditText>(R.id.rSearchInput)!!.setText("Sail")
        val list = activity.findViewById<RecyclerView>(R.id.rResultsRecycler)!!
        // Both counts are awaited because the adapter can hold the one match before the
        // RecyclerView has laid out a row for getChildAt(0) to return.
        assertTrue(await { list.adapter!!.itemCount == 1 && list.childCount == 1 })
        assertEquals("Sunset Sail for Six", list.getChildAt(0).findViewById<TextView>(R.id.lotName)!!.text.toString())
        list.getChildAt(0).findViewById<View>(R.id.containerTouch)!!.performClick()
        val screen = startedLotScreen()
        assertTrue(await { screen.page(103)?.findViewById<TextView>(R.id.lotName)?.text == "Sunset Sail for Six" })
    }
}
