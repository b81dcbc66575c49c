/*
 * Typed getters for the recurring donation detail screen. They cover the organization logo and
 * name, auction name, amount, payments paid and remaining, balance paid and remaining, next and
 * last payment, status, and the toggle, edit and back buttons. Each read is a fresh findViewById
 * on the activity, so code that touches one view often can keep it in a local. A getter throws
 * NullPointerException when the current content view has no view with that id.
 */
package kotlinx.android.synthetic.main.activity_reccurring_donation_detail

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.rendarel.android.geneticssale.R

// The view properties Kotlin Android Extensions generated for layout activity_reccurring_donation_detail.

val Activity.organizationLogoImage: ImageView get() = findViewById<ImageView>(R.id.organizationLogoImage)!!

val Activity.organizationNameText: TextView get() = findViewById<TextView>(R.id.organizationNameText)!!

val Activity.auctionNameText: TextView get() = findViewById<TextView>(R.id.auctionNameText)!!

val Activity.donationAmountText: TextView get() = findViewById<TextView>(R.id.donationAmountText)!!

val Activity.paymentsPaidText: TextView get() = findViewById<TextView>(R.id.paymentsPaidText)!!

val Activity.paymentsRemainingText: TextView get() = findViewById<TextView>(R.id.paymentsRemainingText)!!

val Activity.balancePaidText: TextView get() = findViewById<TextView>(R.id.balancePaidText)!!

val Activity.balanceRemainingText: TextView get() = findViewById<TextView>(R.id.balanceRemainingText)!!

val Activity.nextPaymentText: TextView get() = findViewById<TextView>(R.id.nextPaymentText)!!

val Activity.lastPaymentText: TextView get() = findViewById<TextView>(R.id.lastPaymentText)!!

val Activity.statusText: TextView get() = findViewById<TextView>(R.id.statusText)!!

val Activity.toggleStatusButton: Button get() = findViewById<Button>(R.id.toggleStatusButton)!!

/**
 * This and backButton are typed only as View, so they offer click handling but need a cast for
 * Button methods.
 */
val Activity.editDonationButton: View get() = findViewById<View>(R.id.editDonationButton)!!

val Activity.backButton: View get() = findViewById<View>(R.id.backButton)!!
