package com.rendarel.android.screens.tickets

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.rendarel.android.geneticssale.R
import com.rendarel.android.redux.actions.MenuLock
import com.rendarel.android.redux.actions.NavigationAction
import com.rendarel.android.redux.states.TicketFilter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class TicketPurchaseScreenTest : AuctionScreenTest() {

    @Test
    fun twoTicketsBoughtWithAPromoCodeShowAsGuestSlotsInMyTickets() {
        store.dispatch(NavigationAction.BuyTickets(TicketFilter.BUY).apply { lockMenu = MenuLock.LOCK_CLOSED })
        val root = activity.window.decorView
        click(root, R.id.btnBuy)
        click(root, R.id.btn_purchase_plus)
        click(root, R.id.btnPurchaseForSale)
        // the panel: the address step's controls stay out of it; the help icon has its image
        assertTrue(shown(root, R.id.minusButton).isEmpty() && shown(root, R.id.homeButton).isEmpty())
        assertTrue((shown(root, R.id.icon_help).single() as ImageView).drawable != null)
        (shown(root, R.id.promoInput).single() as EditText).setText("EARLYBIRD")
        click(root, R.id.applyButton)
        // 2 x $75 less EARLYBIRD's 20%, paid with the saved card
        assertTrue(until { texts(root, R.id.text_grand_total).singleOrNull()?.endsWith("$120.00") == true })
        assertEquals(listOf("$150.00"), texts(root, R.id.tv_purchase_total_price))
        click(root, R.id.btn_confirm_purchase)

        // my tickets: the bought ticket's two guest slots, the buyer's filled in
        val slots = until { shown(root, R.id.userName).size == 2 }
        assertTrue(screenText(root), slots)
        assertEquals(listOf("Jordan Avery", ""), texts(root, R.id.userName))
        val body = server.lastBody("/ticket/purchase")!!
        assertTrue(body, body.contains("quantity=2") && body.contains("discountId=61") && body.contains("creditCardsGuid=c4rd-0501"))

        // a ticket the user holds opens without the Purchase button
        generateSequence(shown(root, R.id.userName).first()) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        assertTrue(screenText(root), until { texts(root, R.id.guestNameText) == listOf("Jordan Avery") })
        assertTrue(shown(root, R.id.btnPurchaseForSale).isEmpty())

        // Check in guests: the unnamed slot's row reads blank, not "null null"
        store.dispatch(NavigationAction.AdminTools())
        click(dialogWith(R.id.checkInButton), R.id.checkInButton)
        assertTrue(screenText(root), until { shown(root, R.id.guestName).size == 5 })
        assertTrue(screenText(root), texts(root, R.id.guestName).none { it.contains("null") })
    }
}
