/*
 * Robolectric tests that drive the card SDK's accounts, create and edit screens against
 * StubServer. Before each test, a server starts, the app's dev endpoint points at it, and a token
 * from an SMS-code sign-in is stored. After each test, the server stops, app statics are reset,
 * and the two endpoint URLs captured at construction are put back. Each screen is built by hand
 * from the intent the previous screen queued. await alternates real sleeps with main-looper
 * idling, so that both background work and main-thread messages get to run.
 */
package com.bralavan

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import app.util.BralaVanEndpoints
import app.util.SessionPrefs
import com.bralavan.consumersdk.CCConsumer
import com.bralavan.consumersdk.network.CCConsumerApiImpl
import com.bralavan.consumersdk.views.payment.accounts.PaymentAccountsActivity
import com.bralavan.consumersdk.views.payment.createaccount.CreateAccountActivity
import com.bralavan.consumersdk.views.payment.editaccount.EditAccountActivity
import com.bralavan.example.CardAccountsExample
import com.rendarel.android.data.CCRepository
import com.rendarel.android.data.network.api_services.CCApi
import com.rendarel.android.geneticssale.R
import com.rendarel.android.loginBySmsCode
import com.rendarel.android.resetApp
import com.rendarel.android.resolveIn
import com.rendarel.stub.StubServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The SDK's example caller: a new user adds 4111 1111 1111 1111 through the SDK's own screens and sees it listed. */
@RunWith(RobolectricTestRunner::class)
class CardAccountsExampleTest {

    private lateinit var server: StubServer
    /**
     * Read when the test instance is built, before any test changes it, so stop() can restore the
     * card-gateway URL that the first test overwrites.
     */
    private val gateway = BralaVanEndpoints.endpointUrl
    /**
     * The SDK singleton's tokenizer endpoint, captured the same way. The cast throws
     * ClassCastException if the SDK's api is not a CCConsumerApiImpl.
     */
    private val tokenizer = (CCConsumer.getInstance().api as CCConsumerApiImpl).endPoint

    @Before
    fun start() {
        server = StubServer.start(0)
        SessionPrefs.setDevServerEndpoint(server.url())
        // Runs after the endpoint is set, so the SMS-code sign-in goes to this server. Only the
        // returned token is kept, as the session authorization.
        SessionPrefs.setAuthorization(loginBySmsCode(server, "Ann", "Lee", "5550100", "ann@example.org").token)
    }

    /** CardAccountsExample.open from a host activity: the SDK's accounts screen it starts. */
    private fun openAccounts(): PaymentAccountsActivity {
        // A bare Activity serves as the host; setup() drives it through create, start and resume
        // so it can start other activities.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        CardAccountsExample.open(host)
        // Robolectric does not launch started activities by itself. The intent the example queued
        // is taken from the host's shadow and built into a live PaymentAccountsActivity.
        return Robolectric.buildActivity(PaymentAccountsActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
    }

    @After
    fun stop() {
        server.stop()
        // resetApp does not touch the card-gateway URL or the SDK's tokenizer endpoint, so those
        // two are restored separately below.
        resetApp()
        BralaVanEndpoints.endpointUrl = gateway
        CCConsumer.getInstance().api.setEndPoint(tokenizer)
    }

    private fun await(done: () -> Boolean) {
        // Polls at most 50 times, about 5 seconds of 100 ms sleeps. If done() never holds, it
        // returns quietly and the assertions that follow report the failure.
        for (i in 0 until 50) {
            if (done()) return
            Thread.sleep(100)
            // Sleeping gives other threads time to finish. Idling the main looper for the same
            // span then runs what they posted and any delayed main-thread messages.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }

    @Test
    fun aCardCreatedThroughTheSdkScreenIsListed() {
        BralaVanEndpoints.endpointUrl = server.url() + "cardsecure/cs" // the app's card-gateway setting, here the stand-in's tokenizer
        val accounts = openAccounts()
        val list = accounts.findViewById<RecyclerView>(R.id.recycler_view_accounts)!!
        // Waits until the empty-list message is fully shown (alpha 1), meaning the first load
        // found no accounts for the new user.
        await { accounts.findViewById<View>(R.id.textview_not_found_message)!!.alpha == 1f }

        accounts.findViewById<View>(R.id.button_add_new_card)!!.performClick()
        // The add button starts CreateAccountActivity for a result. Its request is kept so that
        // the result can be delivered back later with the same intent.
        val request = shadowOf(accounts).nextStartedActivityForResult
        val create = Robolectric.buildActivity(CreateAccountActivity::class.java, request.intent).setup().get()
        val number = create.findViewById<TextView>(R.id.edit_text_card_number)!!
        "4111111111111112".forEach { number.append(it.toString()) } // typed digit by digit, as the field takes them
        create.findViewById<TextView>(R.id.edit_text_expiration_date)!!.text = "1230"
        assertFalse(create.findViewById<View>(R.id.button_create_account)!!.isEnabled) // the SDK's own check refuses it
        // Clears the field before the valid number is typed, so the earlier digits do not stay in
        // front of it.
        number.text = ""
        "4111111111111111".forEach { number.append(it.toString()) }
        create.findViewById<View>(R.id.button_create_account)!!.performClick()
        await { create.isFinishing }
        // Delivered as RESULT_CANCELED with no data intent, so the card that appears below cannot
        // come from this result's data.
        shadowOf(accounts).receiveResult(request.intent, Activity.RESULT_CANCELED, null)
        // If this times out, getChildAt(0) below returns null and the test fails on the next line.
        await { list.childCount == 1 }

        val row = list.getChildAt(0)
        // Expects the type label VISA and the last four digits 1111 of 4111111111111111.
        assertEquals(listOf("VISA", "1111"), listOf(R.id.text_view_account_type, R.id.text_view_account_last_four).map { row.findViewById<TextView>(it)!!.text.toString() })
    }

    @Test
    fun anEditedCardKeepsItsZipAndTheDefaultSwitchOff() {
        // Resolved in scope main. The cast to CCApi below throws ClassCastException if the
        // repository does not also implement CCApi.
        val cards = resolveIn<CCRepository>("main")
        // Adds the cards ending 1111 and then 4242, awaiting each call, so the server receives
        // them in that order. Both have expiry 9/2030 and ZIP 04101.
        runBlocking { listOf("1111", "4242").forEach { (cards as CCApi).addRendarelCCAsync(mapOf("lastFour" to it, "expMonth" to "9",
            "expYear" to "2030", "tokenizedCard" to "941859416454$it", "billingZip" to "04101")).await() } } // the later one is the default
        val accounts = openAccounts()
        val list = accounts.findViewById<RecyclerView>(R.id.recycler_view_accounts)!!
        await { list.childCount == 2 }

        // Puts the list into edit mode; tapping the 1111 row then starts EditAccountActivity for a
        // result.
        accounts.findViewById<View>(R.id.button_edit)!!.performClick()
        // Picks the row by its last-four text rather than its position, because the list order is
        // not asserted.
        list.children.first { it.findViewById<TextView>(R.id.text_view_account_last_four)!!.text.toString() == "1111" }.performClick()
        val edit = Robolectric.buildActivity(EditAccountActivity::class.java, shadowOf(accounts).nextStartedActivityForResult.intent).setup().get()
        // With 1031 the saved month is expected to be 10, as the assertion below shows for the
        // 1111 card.
        edit.findViewById<TextView>(R.id.edit_text_expiration_date)!!.text = "1031"
        edit.findViewById<View>(R.id.button_save_account)!!.performClick()
        await { edit.isFinishing }
        // Reads the cards back and maps each last four to its expiry month, active flag and ZIP.
        // If two cards shared the same last four, associate would keep the later one.
        val saved = runBlocking { cards.getUserCreditCards() }.data!!.associate { it.lastFour to listOf(it.expMonth, it.isActiveCard, it.billingZip) }
        // 4242 stays the active card ("1") with month 9. 1111 gets month 10, stays inactive ("0"),
        // and keeps ZIP 04101, which the edit screen never set.
        assertEquals(mapOf("4242" to listOf(9, "1", "04101"), "1111" to listOf(10, "0", "04101")), saved)
    }
}
