/*
 * Registers a guest to bid whose e-mail already belongs to a bidder, links the guest to that
 * bidder while keeping the guest's phone, then checks the paddle shown and the bodies sent to
 * /guest/link and /auth/resendautologinlink. It runs on a 411×891 dp xhdpi screen.
 */
package com.rendarel.android.screens.tickets

import android.widget.CheckBox
import com.rendarel.android.geneticssale.R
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
        val root = openGuest("Nair", "Priya Nair")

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
        // Ticking the box before leaving sends the login link for guest g-403-b2d4.
        assertEquals("user_guid=g-403-b2d4", server.lastBody("/auth/resendautologinlink"))
    }
}
