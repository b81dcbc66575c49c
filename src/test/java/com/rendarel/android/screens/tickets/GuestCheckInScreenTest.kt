/*
 * Drives the check-in screen reached from admin tools: checking a guest in, keeping a search
 * across a guest-list reload, and adding a card to a guest's file. openGuest and searchGuests do
 * the navigation and the waiting. The assertions on async results wrap until and use the screen's
 * visible text as the failure message.
 */
package com.rendarel.android.screens.tickets

import android.widget.EditText
import app.util.BralaVanEndpoints
import com.rendarel.android.geneticssale.R
import com.rendarel.android.redux.actions.AuctionGuestListAction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class GuestCheckInScreenTest : AuctionScreenTest() {

    @Test
    fun aGuestFoundInTheListIsCheckedIn() {
        val root = openGuest("Okafor", "Sam Okafor")
        click(root, R.id.btnCheckIn)
        assertTrue(screenText(root), until { texts(root, R.id.txtName) == listOf("Sam Okafor ✔") })
        // The sponsor is empty, hence the ", , " in the joined text.
        assertTrue(screenText(root), screenText(root).contains("Status:, Confirmed, Sponsor:, , Placement:, 4"))
        assertEquals(1, shown(root, R.id.btnTicketFindAnotherGuest).size)
    }

    @Test
    fun aSearchStaysAppliedWhenTheGuestListReloads() {
        val root = searchGuests("Okafor", "Sam Okafor")
        val loaded = store.currentState.guestList.guestList
        store.dispatch(AuctionGuestListAction.Load.Start(1, false)) // as the auction home reloads it when the auction resumes
        // The reference check (!==) proves that a new list object was stored, even if its contents
        // are equal.
        assertTrue(until { store.currentState.guestList.guestList !== loaded })
        // After the reload, the query result still holds exactly the guest who was found.
        assertEquals(setOf("g-402-1c9a"), store.currentState.guestList.queriedGuests)
        assertTrue(screenText(root), until { texts(root, R.id.guestName) == listOf("Sam Okafor") })
    }

    @Test
    fun aCardAddedToAGuestsFileAfterSavingTheGuestIsSavedUnderTheGuestsPaddle() {
        BralaVanEndpoints.setProductionEndpoint(false) // the debug screen's payments "dev": the dev server's (stand-in's) tokenizer
        val root = openGuest("Avery", "Jordan Avery")
        click(root, R.id.btnEditProfile)
        click(root, R.id.btnSaveGuest)
        // Saving closes the editor, and the save button is no longer shown.
        assertTrue(screenText(root), until { shown(root, R.id.btnSaveGuest).isEmpty() })

        click(root, R.id.btnAddCardToFile)
        assertTrue(screenText(root), until { shown(root, R.id.cardNumberInput).isNotEmpty() })
        mapOf(R.id.billingNameInput to "Jordan Avery", R.id.cardNumberInput to "4242424242424242", R.id.cardMonthInput to "12",
            R.id.cardYearInput to "2030", R.id.cardSecureCodeInput to "123", R.id.cardCountryInput to "United States")
            .forEach { (id, text) -> (shown(root, id).single() as EditText).setText(text) }
        click(root, R.id.btnSaveCard)
        assertTrue(screenText(root), until { screenText(root).contains("Jordan Avery **** 4242, Remove card") })
        // The card request carries paddle 101 of the guest that was saved.
        assertTrue(server.lastBody("/creditcard/create")!!.contains("paddleNumber=101"))
        // No toast of any kind was shown.
        assertEquals(null, ShadowToast.getTextOfLatestToast()) // no task id flashed
    }
}
