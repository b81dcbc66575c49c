package com.rendarel.android.screens.tickets

import android.widget.EditText
import com.rendarel.android.geneticssale.R
import com.rendarel.android.redux.actions.NavigationAction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GuestCheckInScreenTest : AuctionScreenTest() {

    @Test
    fun aGuestFoundInTheListIsCheckedIn() {
        store.dispatch(NavigationAction.AdminTools())
        click(dialogWith(R.id.checkInButton), R.id.checkInButton)
        val root = activity.window.decorView
        assertTrue(screenText(root), until { shown(root, R.id.guestName).isNotEmpty() })
        (shown(root, R.id.etSearch).single() as EditText).setText("Okafor")
        assertTrue(screenText(root), until { texts(root, R.id.guestName) == listOf("Sam Okafor") })

        shown(root, R.id.guestName).single().let { it.parent as android.view.View }.performClick()
        click(root, R.id.btnCheckIn)
        assertTrue(screenText(root), until { texts(root, R.id.txtName) == listOf("Sam Okafor ✔") })
        assertTrue(screenText(root), screenText(root).contains("Status:, Confirmed, Sponsor:, , Placement:, 4"))
        assertEquals(1, shown(root, R.id.btnTicketFindAnotherGuest).size)
    }
}
