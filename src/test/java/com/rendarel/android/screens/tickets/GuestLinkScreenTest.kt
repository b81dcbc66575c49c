package com.rendarel.android.screens.tickets

import android.widget.CheckBox
import android.widget.EditText
import com.rendarel.android.geneticssale.R
import com.rendarel.android.redux.actions.NavigationAction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class GuestLinkScreenTest : AuctionScreenTest() {

    @Test
    fun aGuestRegisteringWithABiddersEmailIsLinkedByTheChosenPhoneAndGetsALoginLink() {
        store.dispatch(NavigationAction.AdminTools())
        click(dialogWith(R.id.checkInButton), R.id.checkInButton)
        val root = activity.window.decorView
        assertTrue(screenText(root), until { shown(root, R.id.guestName).isNotEmpty() })
        (shown(root, R.id.etSearch).single() as EditText).setText("Nair")
        assertTrue(screenText(root), until { texts(root, R.id.guestName) == listOf("Priya Nair") })
        shown(root, R.id.guestName).single().let { it.parent as android.view.View }.performClick()

        click(root, R.id.btnRegisterToBid)
        click(root, R.id.btnSaveGuest)
        // guest 403's e-mail is bidder Riley Chen's: link to that bidder, keeping the guest's phone
        click(root, R.id.btnLinkBidder)
        click(root, R.id.rbTopOption)
        click(root, R.id.btnConfirmSlot)
        assertTrue(screenText(root), until { texts(root, R.id.txtPaddle) == listOf("102") })
        assertTrue(server.lastBody("/guest/link")!!.contains("selectedPhone=2075550178"))

        (shown(root, R.id.checkSendLink).single() as CheckBox).isChecked = true
        click(root, R.id.btnRegisteredFindAnotherGuest)
        assertTrue(until { server.lastBody("/auth/resendautologinlink") != null })
        assertEquals("user_guid=g-403-b2d4", server.lastBody("/auth/resendautologinlink"))
    }
}
