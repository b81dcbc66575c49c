/*
 * Adds a card from the profile's second tab and checks three things: the list grows by one, the
 * new row shows the masked number, and the server received card type MC. The base class signs in,
 * and JUnit runs its @Before first. tokenizer() then switches payments off the production endpoint
 * before any screen opens. The add-card screen is built from the activity start that the add
 * button queued.
 */
package com.rendarel.android.screens.profile

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.BralaVanEndpoints
import app.util.SessionPrefs
import com.google.android.material.tabs.TabLayout
import com.rendarel.android.geneticssale.R
import com.rendarel.android.loginBySmsCode
import com.rendarel.android.resetApp
import com.rendarel.android.screens.activities.add_cc.AddCreditCardActivity
import com.rendarel.android.screens.main.MainActivity
import com.rendarel.stub.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The profile's Credit card page for the seed's bidder: adding a card with no auction open. */
class CreditCardsScreenTest : ProfileScreens() {

    @Before
    fun tokenizer() {
        BralaVanEndpoints.setProductionEndpoint(false) // the debug screen's payments "dev": the dev server's (stand-in's) tokenizer
    }

    @Test
    fun aMastercardAddedFromProfileGoesThroughTheTokenizerAndIsListedAsMC() {
        val activity = openFromDrawer(R.id.menuItemProfile)
        // Tab index 1, the second tab, holds the card list.
        activity.findViewById<TabLayout>(R.id.profileTabs)!!.getTabAt(1)!!.view.performClick()
        settle()
        val list = activity.findViewById<RecyclerView>(R.id.credit_cards_rv)!!
        val before = list.adapter!!.itemCount
        activity.findViewById<View>(R.id.add_card_button)!!.performClick()
        settle()
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val add = Robolectric.buildActivity(AddCreditCardActivity::class.java, next).setup().get()
        settle()
        mapOf(R.id.inputName to "Jordan Avery", R.id.inputCardNumber to "5555555555554444", R.id.inputExpMonth to "12",
            R.id.inputExpYear to "2030", R.id.inputCvc to "123", R.id.inputZip to "04101")
            .forEach { (id, text) -> add.findViewById<EditText>(id)!!.setText(text) }
        add.findViewById<View>(R.id.btnSaveCard)!!.performClick()
        // Waits, at most about 10 s, until the add screen finishes and the list has grown.
        settle { add.isFinishing && list.adapter!!.itemCount > before }
        assertTrue(add.isFinishing)
        assertEquals(before + 1, list.adapter!!.itemCount)
        // The adapter position equal to the old count is the row appended last. Its label keeps
        // the number's last four digits, 4444.
        val last = list.findViewHolderForAdapterPosition(before)!!.itemView
        assertEquals("**** **** **** 4444", last.findViewById<TextView>(R.id.cardLastFour)!!.text.toString())
        // The server's recorded body for /creditcard/create must carry cardType=MC; the `!!` fails
        // the test when no body was recorded.
        assertTrue(server.lastBody("/creditcard/create")!!.contains("cardType=MC")) // 55 is Mastercard, not Diners
    }
}
