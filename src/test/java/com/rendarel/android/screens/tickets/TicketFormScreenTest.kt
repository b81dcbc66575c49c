/*
 * Robolectric tests of the ticket form screen that dispatch actions to the store, tap views, and
 * then check the store's ticketFormState, the AuctionsRepository guest list and the requests
 * server recorded. The first test refuses an empty required choice and then saves a filled form.
 * The second leaves one guest's form by its back icon and posts another guest's form. The third
 * leaves a form before its slow answer arrives and checks that no thread raises an uncaught
 * exception.
 */
package com.rendarel.android.screens.tickets

import android.text.InputFilter
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import com.rendarel.android.data.AuctionsRepository
import com.rendarel.android.data.models.local.FormRadioGroup
import com.rendarel.android.data.models.local.FormTextArea
import com.rendarel.android.geneticssale.R
import com.rendarel.android.redux.actions.MenuLock
import com.rendarel.android.redux.actions.NavigationAction
import com.rendarel.android.redux.actions.TicketFormAction
import com.rendarel.android.resolveIn
import com.rendarel.android.screens.ticketform.TicketFormFragment
import kotlinx.coroutines.runBlocking
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class TicketFormScreenTest : AuctionScreenTest() {

    /**
     * Blocks on the repository bound as "main" and reads customFormIsFull for guest g-401-7f3e;
     * single throws unless exactly one guest has that guid, and !! throws if the answer carries no
     * data.
     */
    private fun formIsFull() = runBlocking { resolveIn<AuctionsRepository>("main").getGuestList(1) }.data!!.single { it.guid == "g-401-7f3e" }.customFormIsFull

    /** Guest 401's form, opened as My tickets opens it; returns the screen once its two meal choices show. */
    private fun openFirstGuestsForm(): View {
        // The session naming the guest is started before the navigation that shows the form as
        // opened from My tickets.
        store.dispatch(TicketFormAction.Session.Start("g-401-7f3e"))
        store.dispatch(NavigationAction.TicketForm(TicketFormFragment.Source.TICKETS).apply { lockMenu = MenuLock.LOCK_CLOSED })
        val root = activity.window.decorView
        assertTrue(until { shown(root, R.id.formRadioButton).size == 2 })
        return root
    }

    @Test
    fun theFormRefusesAnEmptyRequiredChoiceAndSubmitsAFilledOne() {
        val root = openFirstGuestsForm()
        assertEquals(listOf("Fish", "Vegetarian"), texts(root, R.id.formRadioButton))

        // With the required choice empty, Submit raises a dialog instead of saving, so after the
        // dialog is dismissed the repository still reports the form as not full.
        click(root, R.id.submitButton)
        assertTrue(until { ShadowDialog.getLatestDialog()?.isShowing == true })
        ShadowDialog.getLatestDialog().dismiss()
        assertFalse(formIsFull())

        assertEquals(listOf("Meal choice*", "Allergies"), texts(root, R.id.helpTextLabel))
        (shown(root, R.id.formRadioButton).last() as RadioButton).performClick()
        // The allergies text area must be the only EditText among the views shown, or single
        // throws.
        val allergies = shown(root, View.NO_ID).filterIsInstance<EditText>().single()
        assertEquals(200, (allergies.filters.single() as InputFilter.LengthFilter).max) // the text area keeps to the form's maxlength
        allergies.setText("No peanuts please")
        // the store applies each change on its own thread: Submit once both are in the form's state, as a user's next tap would find them
        assertTrue(until { store.currentState.ticketFormState!!.ticketForms.let { f -> f.filterIsInstance<FormRadioGroup>().single().values!!.any { it.selected } &&
            f.filterIsInstance<FormTextArea>().single().value == "No peanuts please" } })
        // Submit now ends the session, which clears ticketFormState and marks the form full in the
        // repository; the allergies text goes to the update endpoint as a JSON value.
        click(root, R.id.submitButton)
        assertTrue(until { store.currentState.ticketFormState == null })
        assertTrue(formIsFull())
        assertTrue(server.lastBody("/ticket/ticketformupdate")!!.contains("\"value\":\"No peanuts please\""))
        // the submitted form leaves for My tickets
        assertTrue(until { shown(root, R.id.submitButton).isEmpty() })
    }

    @Test
    fun aFormLeftByItsBackIconLetsAnotherGuestsFormLoadAndPost() {
        val root = openFirstGuestsForm()
        // the required label's colour covers "Meal choice", the asterisk has its own
        val label = (shown(root, R.id.helpTextLabel).first() as TextView).text as Spanned
        // getSpans(0, 1) finds the span over the first letter, and its end must be 11, the length
        // of "Meal choice", which leaves the asterisk at index 11 outside it.
        assertEquals("Meal choice".length, label.getSpanEnd(label.getSpans(0, 1, ForegroundColorSpan::class.java).single()))

        click(root, R.id.navigateIcon)
        assertTrue(until { shown(root, R.id.submitButton).isEmpty() })
        // Sam Okafor's form, from his guest details
        click(openGuest("Okafor", "Sam Okafor"), R.id.btnCustomForm)
        assertTrue(until { shown(root, R.id.formRadioButton).size == 2 })
        (shown(root, R.id.formRadioButton).first() as RadioButton).performClick()
        // The safe call and orEmpty stop a null state from throwing a NullPointerException while
        // the click makes its way to the store.
        assertTrue(until { store.currentState.ticketFormState?.ticketForms.orEmpty().filterIsInstance<FormRadioGroup>().single().values!!.any { it.selected } })
        click(root, R.id.submitButton)
        // The update for Sam Okafor's form must carry his guid g-402-1c9a in its path, not the
        // guid of the form left before.
        assertTrue(until { server.lastRequest("/ticket/ticketformupdate") != null })
        assertTrue(server.lastRequest("/ticket/ticketformupdate")!!.path!!.contains("id=g-402-1c9a"))
    }

    @Test
    fun aFormLeftBeforeItsAnswerArrivesRaisesNothingAndTheNextFormLoadsItsOwnGuests() {
        // A copy-on-write list, because the handler adds from other threads while the test thread
        // reads it.
        val raised = CopyOnWriteArrayList<Throwable>()
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> raised.add(e) } // the store's thread has no handler of its own
        try {
            // The answer is held for 1500 ms so that the back tap below lands while the form's
            // request is still open.
            server.setAnswerDelay("/ticket/ticketform", 1500)
            store.dispatch(TicketFormAction.Session.Start("g-401-7f3e"))
            store.dispatch(NavigationAction.TicketForm(TicketFormFragment.Source.TICKETS).apply { lockMenu = MenuLock.LOCK_CLOSED })
            val root = activity.window.decorView
            assertTrue(until { server.lastRequest("/ticket/ticketform") != null })
            click(root, R.id.navigateIcon)
            assertTrue(until { store.currentState.ticketFormState == null })
            // Sleeping as long as the answer delay lets the late answer reach a store that no
            // longer has a form session.
            Thread.sleep(1500)
            assertTrue(until { !store.currentState.mainState.blockingProgressVisible }) // the late answer has come
            server.setAnswerDelay("/ticket/ticketform", 0)
            click(openGuest("Okafor", "Sam Okafor"), R.id.btnCustomForm)
            assertTrue(until { shown(root, R.id.formRadioButton).size == 2 })
            // The new session still holds Sam's guid after the late answer for guest 401 has come.
            assertEquals("g-402-1c9a", store.currentState.ticketFormState!!.guestGuid)
            assertEquals(emptyList<Throwable>(), raised)
        } finally {
            // Restored in finally so that later tests get the usual handler even when an assertion
            // here fails.
            Thread.setDefaultUncaughtExceptionHandler(handler)
        }
    }
}
