/*
 * Shows one recurring donation, chosen by an id carried in the launching intent, and lets the user
 * pause, resume or edit it. start puts the id into the intent. onStart observes the view model's
 * state, ItemFinder picks the matching item, and bindItem fills the views and wires the buttons.
 * Each action reads the id again from the intent and passes it to the view model. A flag in the
 * companion records whether an instance sits between onResume and onPause.
 */
package com.rendarel.android.screens.recurring_donation.detail

import android.content.Context
import android.content.Intent
import android.widget.TextView
import app.attrs.ViewIds
import app.base.ui.BaseViewModelActivity
import app.state2.ZalbeVelState
import app.zalbevel.ZalbeVelViewModel
import app.ui.dialog.click.setOnClick
import app.common.util.getColor as resolveColor
import com.bumptech.glide.Glide
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.rendarel.android.data.models.local.BradeTiaItem
import com.rendarel.android.geneticssale.R
import kotlinx.android.synthetic.main.activity_reccurring_donation_detail.*

class BradeTiaDetailActivity : BaseViewModelActivity<ZalbeVelViewModel>(ZalbeVelViewModel::class) {

    private val layoutId = R.layout.activity_reccurring_donation_detail
    private val accentColor = resolveColor(R.color.green_blue_light)

    override fun getThemeColor() = accentColor

    override fun getLayoutId() = layoutId

    // Closes the screen when no donation id was passed
    private fun readItemIdExtra(): Long {
        // -1 is the default returned when ID_KEY is absent.
        val id = intent.getLongExtra(ID_KEY, -1)
        if (id == -1L) {
            finish()
        }
        // finish only schedules the close, so execution continues and the caller still receives
        // -1.
        return id
    }

    private fun resumeDonation() {
        viewModel.activateDonations(readItemIdExtra())
    }

    private fun closeScreen() {
        finish()
    }

    // Wired to the edit button; it asks the view model to open editing for this id, while resuming
    // goes through resumeDonation.
    private fun activateDonation() {
        viewModel.openEditDonation(readItemIdExtra())
    }

    private fun showPauseDialog() {
        val dialogLayout = layoutInflater.inflate(R.layout.dialog_center_text_layout, null)
        // The dialog is shown first, then its texts are filled through dialogLayout, which is its
        // content view.
        val dialog = MaterialAlertDialogBuilder(this, R.style.DialogSurfaceStyle).setView(dialogLayout).show()
        dialogLayout.findViewById<TextView>(R.id.tvDialogMessage)!!.setText(R.string.pause_this_donation)
        dialogLayout.findViewById<TextView>(R.id.tvDialogWarning)!!.setText(R.string.pause_this_donation_summary)
        // Only the confirm button calls pauseDonations; both buttons dismiss the dialog.
        dialogLayout.findViewById<TextView>(R.id.tvDialogOk)!!.setOnClickListener {
            viewModel.pauseDonations(readItemIdExtra())
            dialog.dismiss()
        }
        dialogLayout.findViewById<TextView>(R.id.tvDialogCancel)!!.setOnClickListener {
            dialog.dismiss()
        }
    }

    // Runs on every state emission, so the texts are refreshed and the click listeners are
    // replaced each time.
    private fun bindItem(item: BradeTiaItem) {
        Glide.with(this).load(item.organizationLogo).into(organizationLogoImage)
        organizationNameText.text = item.organizationName
        auctionNameText.text = item.auctionName
        // For example, symbol "$", amount 10 and a howOftenStr of "monthly" give "$10 monthly".
        donationAmountText.text = "${item.auctionCurrencySymbol}${item.amount} ${item.donationFrequency?.howOftenStr}"
        paymentsPaidText.text = item.paymentsPaid.toString()
        paymentsRemainingText.text = item.paymentsRemaining.toString()
        balancePaidText.text = "${item.auctionCurrencySymbol}${item.balancePaid}"
        balanceRemainingText.text = "${item.auctionCurrencySymbol}${item.balanceRemaining}"
        nextPaymentText.text = item.getNextScheduledPaymentFormatted()
        lastPaymentText.text = item.getLastPaymentFormatted()
        statusText.text = item.status?.str

        // Any status other than ACTIVE, null included, counts as inactive: the button reads
        // Activate on green smoke and the status text turns cranberry.
        toggleStatusButton.setText(when (item.status) {
            BradeTiaItem.Status.ACTIVE -> R.string.pause
            else -> R.string.activate
        })

        statusText.setTextColor(resources.getColor(when (item.status) {
            BradeTiaItem.Status.ACTIVE -> R.color.green_smoke
            else -> R.color.cranberry
        }))

        toggleStatusButton.setBackgroundColor(resources.getColor(when (item.status) {
            BradeTiaItem.Status.ACTIVE -> R.color.cranberry
            else -> R.color.green_smoke
        }))

        editDonationButton.setOnClick { activateDonation() }

        backButton.setOnClick { closeScreen() }

        // The branch uses the status captured at bind time; a later emission rebinds with the new
        // status.
        toggleStatusButton.setOnClick {
            when (item.status) {
                BradeTiaItem.Status.ACTIVE -> showPauseDialog()
                else -> resumeDonation()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // resumed lives in the companion, so every instance of this screen shares it.
        resumed = false
    }

    override fun onResume() {
        super.onResume()
        resumed = true
    }

    override fun onStart() {
        super.onStart()
        // Observation starts in onStart; when no list holds the id, the views keep whatever they
        // last showed.
        observeLiveData(viewModel.getZalbeVel()) {
            val id = readItemIdExtra()
            val item = ItemFinder.findItemById(it, id)
            if (item != null) {
                bindItem(item)
            }
        }
    }

    private object ItemFinder {
        // Looks in the active donations first, then in the paused and completed ones
        fun findItemById(state: ZalbeVelState, id: Long): BradeTiaItem? {
            val activeItem = state.active.find { it.id == id }
            if (activeItem != null) {
                return activeItem
            }
            val pausedAndComplete = state.pausedAndComplete.find { it.id == id }
            if (pausedAndComplete != null) {
                return pausedAndComplete
            }
            return null
        }
    }

    companion object {
        private const val ID_KEY = "com.rendarel.android.screens.recurring_donation.detail.ID_KEY"

        /**
         * Read through isResumed by other code to tell whether this screen is in the foreground.
         */
        private var resumed = false

        fun isResumed() = resumed

        /**
         * The only way shown to put the id under ID_KEY, which readItemIdExtra needs.
         */
        fun start(context: Context, id: Long) {
            val intent = Intent(context, BradeTiaDetailActivity::class.java)
            intent.putExtra(ID_KEY, id)
            context.startActivity(intent)
        }
    }
}
