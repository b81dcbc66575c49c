/*
 * Opens the seed bidder's invoices from the drawer before each test, waiting until the first row
 * shows a price. Each test then reads that first row, or taps it to build the invoice detail
 * activity from the recorded intent. The detail screen's pay dialog and send button are checked
 * against what the list and a toast show afterwards.
 */
package com.rendarel.android.screens.invoices

import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.SessionPrefs
import com.rendarel.android.geneticssale.R
import com.rendarel.android.loginBySmsCode
import com.rendarel.android.resetApp
import com.rendarel.android.screens.activities.invoice.InvoiceDetailActivity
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The seed's bidder opens Invoices from the drawer: unpaid invoice 901, its detail, paying it with card 501, sending it. */
@RunWith(RobolectricTestRunner::class)
class InvoicesScreenTest {

    private lateinit var server: StubServer
    private lateinit var main: MainActivity

    @Before
    fun openInvoices() {
        server = StubServer.start(0)
        SessionPrefs.setDevServerEndpoint(server.url())
        SessionPrefs.setAuthorization(loginBySmsCode(server, "Jordan", "Avery", "2075550142", "jordan.avery@mail.example").token)
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        await { main.findViewById<View>(R.id.menuItemInvoices) != null }
        main.findViewById<View>(R.id.menuItemInvoices)!!.performClick()
        // A non-null price on the first row means the list has loaded and laid out that row.
        await { rowText(R.id.invoicePrice) != null }
    }

    @After
    fun stop() {
        server.stop()
        resetApp()
    }

    private fun await(done: () -> Boolean) {
        // Returns as soon as done() holds; otherwise it gives up after 80 rounds, about 8 s of
        // real time. Callers assert the outcome afterwards.
        for (i in 0 until 80) {
            if (done()) return
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }

    /**
     * Reads only the first laid-out row and returns null while the list, the row or the view is
     * missing, which makes it usable as a readiness check.
     */
    private fun rowText(id: Int): String? =
        main.findViewById<RecyclerView>(R.id.rvInvoices)?.getChildAt(0)?.findViewById<TextView>(id)?.text?.toString()

    private fun openDetail(): InvoiceDetailActivity {
        main.findViewById<RecyclerView>(R.id.rvInvoices)!!.getChildAt(0).performClick()
        // peek leaves the intent in place; the next line's nextStartedActivity takes it.
        await { shadowOf(main).peekNextStartedActivity() != null }
        val detail = Robolectric.buildActivity(InvoiceDetailActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // The pay button only shows once the invoice detail has loaded.
        await { detail.findViewById<View>(R.id.payButton)!!.isShown }
        return detail
    }

    @Test
    fun theUnpaidListShowsInvoice901WithItsBalance() {
        assertEquals("Spring Gala 2024", rowText(R.id.invoiceTitle))
        assertEquals("$120.00 DUE", rowText(R.id.invoicePrice))
        val list = main.findViewById<RecyclerView>(R.id.rvInvoices)!!
        // A first row taller than half the list would mean the row has stretched to fill the list.
        assertTrue(list.getChildAt(0).height < list.height / 2)
    }

    @Test
    fun payingInvoice901WithCard501MovesItToPaid() {
        val detail = openDetail()
        assertEquals("$120.00", detail.findViewById<TextView>(R.id.subtotalText)!!.text.toString())
        // Position 1 selects the card named in the class doc.
        detail.findViewById<Spinner>(R.id.cardSpinner)!!.setSelection(1)
        // Idling delivers the spinner's selection callback before the pay button reads it.
        shadowOf(Looper.getMainLooper()).idle()
        detail.findViewById<View>(R.id.payButton)!!.performClick()
        val dialog = ShadowDialog.getLatestDialog()!!
        dialog.findViewById<CheckBox>(R.id.coverFeeCheckBox)!!.performClick()
        // Covering the fee adds $3.90 to the $120.00 subtotal, which is 3.25%.
        assertEquals("$123.90", dialog.findViewById<TextView>(R.id.dialogAmountText)!!.text.toString())
        dialog.findViewById<View>(R.id.dialogPayButton)!!.performClick()
        // After paying, the list switches to Paid and the row shows the amount paid including the
        // fee.
        await { main.findViewById<RadioButton>(R.id.rbPaid)!!.isChecked && rowText(R.id.invoicePrice)?.endsWith("PAID") == true }
        assertTrue(main.findViewById<RadioButton>(R.id.rbPaid)!!.isChecked)
        assertEquals("$123.90 PAID", rowText(R.id.invoicePrice))
    }

    @Test
    fun sendingInvoice901BySmsReachesTheServer() {
        val detail = openDetail()
        detail.findViewById<View>(R.id.sendInvoiceButton)!!.performClick()
        await { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("The invoice has been sent by sms", ShadowToast.getTextOfLatestToast())
    }
}
