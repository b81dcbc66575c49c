/*
 * Shows one invoice, taken from the view model's selected invoice, with its totals, fees, line
 * items and the controls for paying it by card or sending it by email. LiveData observers drive
 * the screen: each new invoice is bound by bindInvoice, and each new card list refreshes the
 * payment controls and the card spinner. Both paths pick a PaymentState with the same ordered
 * rules, and updatePaymentState shows the matching set of views. Paying goes from the pay button
 * through card and shipping-address checks to a fee dialog, whose listeners get the dialog and
 * this activity. All money values are integer hundredths, which formatCurrency turns into text
 * with two decimals.
 */
package com.rendarel.android.screens.activities.invoice

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.attrs.ViewIds
import app.base.BaseActivity
import app.common.util.ChatListUtils as CardUtils
import app.common.util.CommonUtils
import app.common.util.DialogUtils
import app.common.util.ResourceUtils
import app.state2.ProfileState
import app.ui.adapter.CreditCardAdapter
import app.ui.adapter.InvoiceAdapter
import g.k.a.n.invoices.InvoicesViewModel
import app.util.AppUtils
import app.util.SessionPrefs
import app.ui.dialog.click.click
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.rendarel.android.data.models.local.CreditCard
import com.rendarel.android.data.models.local.Invoice
import com.rendarel.android.geneticssale.R

class InvoiceDetailActivity : BaseActivity<InvoicesViewModel>(InvoicesViewModel::class) {
    override val layoutId = R.layout.activity_invoice_detail

    /**
     * The last invoice bound to the screen. The card observer, the fee math, the send buttons and
     * payInvoice read it, and each of them does nothing while it is null.
     */
    internal var invoice: Invoice? = null
    internal var cards: List<CreditCard>? = null
    /**
     * Null while the spinner shows its placeholder row at position 0, so the pay button asks the
     * user to pick a card first.
     */
    internal var selectedCard: CreditCard? = null
    /**
     * The status whose colours were last applied, so bindInvoice recolours the bars only when
     * paid/unpaid changes.
     */
    private var status: InvoiceStatus? = null
    /**
     * The state shown now, so updatePaymentState skips work when asked for the same state again.
     */
    private var paymentState: PaymentState? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        AppUtils.makeFullscreen(window)

        overridePendingTransition(R.anim.slide_in_from_bottom, 0)

        observeLiveData(viewModel.selectedInvoice) {
            // A null invoice is ignored and the screen keeps its last binding. bindInvoice runs
            // before the field is set, so it must read its parameter and not the field.
            bindInvoice(it ?: return@observeLiveData)
            invoice = it
        }
        observeLiveData(viewModel.creditCards) { list ->
            invoice?.let {
                // Same order as in bindInvoice: paid beats everything, then card support, then
                // whether payment info has loaded, then the card count. For example, an unpaid
                // invoice with card support, loaded info and zero cards ends in NEED_ADDING_CC.
                updatePaymentState(when {
                    it.paid -> PaymentState.HIDDEN_EVERYTHING_RELATED_PAYMENT
                    !it.enableCreditCardSupport -> PaymentState.PAYMENT_RESTRICTED
                    viewModel.getPaymentInfo() !is ProfileState.ProfileInitializationStatus.Success -> PaymentState.LOADING_CARDS
                    viewModel.getCreditCardCount() > 0 -> PaymentState.READY_FOR_PAYMENT
                    else -> PaymentState.NEED_ADDING_CC
                })
            }

            // Falls back to the view model's value because this observer may fire before the
            // invoice observer has stored the field.
            val inv = invoice ?: viewModel.selectedInvoice.value
            inv?.let { updateCardSpinner(CardUtils.filterCardsByGateway(list, it)) }
            cards = list
        }

        observeLiveData(viewModel.loading) {
            if (it) {
                showLoading()
            } else {
                hideLoading()
            }
        }

        // Recomputes the cover-fee row for the selected card. With grandTotal 10000, amountPaid
        // 2000 and balanceDueWithFee 8300, the base is 8000 and the fee 300, shown as "$3.00". A
        // zero or negative fee, or a paid invoice, hides the row.
        fun updateCoverFee() {
            invoice?.let {
                val inv = it
                val currency =
                    CommonUtils.createCurrencyFormat(inv.currencyCode, 2).currency
                val currencySymbol = currency?.symbol ?: ""
                val isAmexChecked = isAmexCard()
                val basePaymentAmount = inv.grandTotal - inv.amountPaid
                // An American Express card uses its own fee-inclusive total, so the fee changes
                // whenever the chosen card changes.
                val coverFeeAmount = (if (isAmexChecked) inv.balanceDueWithFeeAmex else inv.balanceDueWithFee) - basePaymentAmount

                if (!inv.paid && coverFeeAmount > 0) {
                    findViewById<LinearLayout>(ViewIds.coverFeeLayout)!!.visibleIf(true)
                    findViewById<TextView>(ViewIds.coverFeeText)!!.text = formatCurrency(currencySymbol, coverFeeAmount.toFloat())
                } else {
                    findViewById<LinearLayout>(ViewIds.coverFeeLayout)!!.visibleIf(false)
                }
            }
        }

        findViewById<Spinner>(ViewIds.cardSpinner)!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                (findViewById<Spinner>(ViewIds.cardSpinner)!!.adapter as CreditCardAdapter?)?.let { adapter ->
                    if (position != 0) {
                        selectedCard = adapter.getItem(position)
                        // The fee row is refreshed only when the invoice offers to cover card
                        // fees.
                        invoice?.let { if (it.enablePromptPurchaseCoverCC) updateCoverFee() }
                    } else {
                        selectedCard = null
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        findViewById<ImageView>(ViewIds.backButton)!! click { onBackPressed() }

        findViewById<Button>(ViewIds.addCardButton)!! click {
            viewModel.addCreditCard()
        }

        findViewById<Button>(ViewIds.payButton)!! click {
            // Checks run in order: a card must be chosen, then a required shipping address must
            // exist, and only then does the fee dialog open. A missing address shows the confirm
            // dialog instead of paying.
            when {
                selectedCard == null -> DialogUtils.showShortToast(this, getString(R.string.select_credit_card_hint))
                viewModel.requiresAddressToPay() && !viewModel.hasShippingAddress() -> showConfirmShippingDialog()
                else -> showCoverFeeDialog()
            }
        }

        findViewById<Button>(ViewIds.sendToEmailButton)!! click {
            invoice?.let {
                // Sends the invoice to the signed-in user's email. The button below passes null in
                // its place.
                viewModel.sendInvoice(it.id, SessionPrefs.getUserEmail())
            }
        }

        findViewById<Button>(ViewIds.sendInvoiceButton)!! click {
            invoice?.let {
                viewModel.sendInvoice(it.id, null)
            }
        }
    }

    internal fun formatCurrency(currencySymbol: String, amount: Float): String {
        // Float division, later cut to an int, gives the whole units. The remainder gives the
        // two-digit cents, padded with a zero below 10. For example, 1205 gives "12" and 5, shown
        // as "$12.05".
        val value = amount / 100f
        val fractional = (amount % 100f).toInt()
        return "$currencySymbol${value.toInt()}.${if (fractional < 10) "0$fractional" else "$fractional"}"
    }

    /**
     * Case-insensitive match on the card type. With no selected card the result is false, so the
     * non-Amex total applies.
     */
    internal fun isAmexCard() = "American Express".equals(selectedCard?.cardType, ignoreCase = true)

    /**
     * Returns silently when there is no invoice or no selected card. The flag is passed through to
     * the view model unchanged.
     */
    internal fun payInvoice(coverFped: Boolean) {
        val inv = invoice ?: return
        val card = selectedCard ?: return
        viewModel.payInvoice(inv, card, coverFped)
    }

    private fun applyStatusColors(status: InvoiceStatus) {
        window.statusBarColor = ResourceUtils.colorOf(status.colorRes)
        window.navigationBarColor = ResourceUtils.colorOf(status.colorRes)
        findViewById<View>(ViewIds.headerBackground)!!.setBackgroundColor(ResourceUtils.colorOf(status.colorRes))
        // Stored last so the next bindInvoice compares against the colours actually on screen.
        this@InvoiceDetailActivity.status = status
    }

    internal fun updatePaymentState(newState: PaymentState) {
        if (newState == paymentState) return
        // Each state sets all five payment views, so the result never depends on the previous
        // state. Only LOADING_CARDS shows the progress bar.
        when (newState) {
            PaymentState.PAYMENT_RESTRICTED -> {
                findViewById<Button>(ViewIds.addCardButton)!!.visibleIf(false)
                findViewById<Spinner>(ViewIds.cardSpinner)!!.visibleIf(false)
                findViewById<Button>(ViewIds.payButton)!!.visibleIf(false)
                findViewById<TextView>(ViewIds.paymentRestrictedText)!!.visibleIf(true)
                findViewById<ProgressBar>(ViewIds.cardsProgress)!!.visibleIf(false)
            }
            PaymentState.NEED_ADDING_CC -> {
                findViewById<Button>(ViewIds.addCardButton)!!.visibleIf(true)
                findViewById<Spinner>(ViewIds.cardSpinner)!!.visibleIf(false)
                findViewById<Button>(ViewIds.payButton)!!.visibleIf(false)
                findViewById<TextView>(ViewIds.paymentRestrictedText)!!.visibleIf(false)
                findViewById<ProgressBar>(ViewIds.cardsProgress)!!.visibleIf(false)
            }
            PaymentState.READY_FOR_PAYMENT -> {
                findViewById<Button>(ViewIds.addCardButton)!!.visibleIf(false)
                findViewById<Spinner>(ViewIds.cardSpinner)!!.visibleIf(true)
                findViewById<Button>(ViewIds.payButton)!!.visibleIf(true)
                findViewById<TextView>(ViewIds.paymentRestrictedText)!!.visibleIf(false)
                findViewById<ProgressBar>(ViewIds.cardsProgress)!!.visibleIf(false)
            }
            PaymentState.HIDDEN_EVERYTHING_RELATED_PAYMENT -> {
                findViewById<Button>(ViewIds.addCardButton)!!.visibleIf(false)
                findViewById<Spinner>(ViewIds.cardSpinner)!!.visibleIf(false)
                findViewById<Button>(ViewIds.payButton)!!.visibleIf(false)
                findViewById<TextView>(ViewIds.paymentRestrictedText)!!.visibleIf(false)
                findViewById<ProgressBar>(ViewIds.cardsProgress)!!.visibleIf(false)
            }
            PaymentState.LOADING_CARDS -> {
                findViewById<Button>(ViewIds.addCardButton)!!.visibleIf(false)
                findViewById<Spinner>(ViewIds.cardSpinner)!!.visibleIf(false)
                findViewById<Button>(ViewIds.payButton)!!.visibleIf(false)
                findViewById<TextView>(ViewIds.paymentRestrictedText)!!.visibleIf(false)
                findViewById<ProgressBar>(ViewIds.cardsProgress)!!.visibleIf(true)
            }
        }
        paymentState = newState
    }

    internal fun bindInvoice(invoice: Invoice) {
        // Status decides only the colours. The payment state below is derived separately.
        val invoiceStatus = if (invoice.paid) InvoiceStatus.PAID else InvoiceStatus.UNPAID
        updatePaymentState(when {
            invoice.paid -> PaymentState.HIDDEN_EVERYTHING_RELATED_PAYMENT
            !invoice.enableCreditCardSupport -> PaymentState.PAYMENT_RESTRICTED
            viewModel.getPaymentInfo() !is ProfileState.ProfileInitializationStatus.Success -> PaymentState.LOADING_CARDS
            viewModel.getCreditCardCount() > 0 -> PaymentState.READY_FOR_PAYMENT
            else -> PaymentState.NEED_ADDING_CC
        })

        val inv = invoice
        val currency =
            CommonUtils.createCurrencyFormat(inv.currencyCode, 2).currency
        val currencySymbol = currency?.symbol ?: ""

        // A paid invoice is titled as a receipt.
        findViewById<TextView>(ViewIds.titleText)!!.text = if (inv.paid) getString(R.string.receipt) else getString(R.string.invoice)
        findViewById<TextView>(ViewIds.bidderText)!!.text = "${inv.bidderName} ${getString(R.string.paddle_number, inv.paddleNumber.toString())}"
        findViewById<TextView>(ViewIds.invoiceNameText)!!.text = inv.name
        findViewById<TextView>(ViewIds.invoiceDateText)!!.text = AppUtils.formatDate(inv.dateUpdated, "MM.dd.yyyy")

        findViewById<TextView>(ViewIds.subtotalText)!!.text = formatCurrency(currencySymbol, inv.subTotal.toFloat())

        // The tax, shipping and item-tax rows appear only for positive amounts. Zero or negative
        // hides them.
        if (inv.tax > 0) {
            findViewById<LinearLayout>(ViewIds.taxLayout)!!.visibleIf(true)
            findViewById<TextView>(ViewIds.taxLabelText)!!.text = inv.taxLabel
            findViewById<TextView>(ViewIds.taxText)!!.text = formatCurrency(currencySymbol, inv.tax.toFloat())
        } else {
            findViewById<LinearLayout>(ViewIds.taxLayout)!!.visibleIf(false)
        }

        if (inv.shippingTotal > 0) {
            findViewById<LinearLayout>(ViewIds.shippingLayout)!!.visibleIf(true)
            findViewById<TextView>(ViewIds.shippingText)!!.text = formatCurrency(currencySymbol, inv.shippingTotal.toFloat())
        } else {
            findViewById<LinearLayout>(ViewIds.shippingLayout)!!.visibleIf(false)
        }

        if (inv.itemsTax > 0) {
            findViewById<LinearLayout>(ViewIds.itemsTaxLayout)!!.visibleIf(true)
            findViewById<TextView>(ViewIds.itemsTaxText)!!.text = formatCurrency(currencySymbol, inv.itemsTax.toFloat())
        } else {
            findViewById<LinearLayout>(ViewIds.itemsTaxLayout)!!.visibleIf(false)
        }

        // What is still owed before any card fee, for example 10000 − 2000 = 8000.
        val basePaymentAmount = inv.grandTotal - inv.amountPaid

        // Fee-inclusive amounts are shown only when covering fees is both offered and on by
        // default. Otherwise the plain remaining balance is shown and both fee rows are hidden.
        if (inv.enablePromptPurchaseCoverCC && inv.enablePromptPurchaseCoverCCByDefault) {
            val isAmexChecked = isAmexCard()
            val paymentWithFeeAmount = if (isAmexChecked) inv.balanceDueWithFeeAmex else inv.balanceDueWithFee
            val coverFeeAmount = paymentWithFeeAmount - basePaymentAmount

            if (!inv.paid && coverFeeAmount > 0) {
                findViewById<LinearLayout>(ViewIds.coverFeeLayout)!!.visibleIf(true)
                findViewById<TextView>(ViewIds.coverFeeText)!!.text = formatCurrency(currencySymbol, coverFeeAmount.toFloat())
            } else {
                findViewById<LinearLayout>(ViewIds.coverFeeLayout)!!.visibleIf(false)
            }

            if (inv.fullPaidTransactionFee > 0) {
                findViewById<LinearLayout>(ViewIds.transactionFeeLayout)!!.visibleIf(true)
                findViewById<TextView>(ViewIds.transactionFeeText)!!.text = formatCurrency(currencySymbol, inv.fullPaidTransactionFee.toFloat())
            } else {
                findViewById<LinearLayout>(ViewIds.transactionFeeLayout)!!.visibleIf(false)
            }
            // Amount paid here includes transaction fees already paid. With amountPaid 2000 and
            // fullPaidTransactionFee 60 it shows "$20.60".
            findViewById<TextView>(ViewIds.amountPaidText)!!.text = formatCurrency(currencySymbol, (inv.amountPaid + inv.fullPaidTransactionFee).toFloat())
            findViewById<TextView>(ViewIds.balanceDueText)!!.text = formatCurrency(currencySymbol, paymentWithFeeAmount.toFloat())
        } else {
            findViewById<LinearLayout>(ViewIds.coverFeeLayout)!!.visibleIf(false)
            findViewById<LinearLayout>(ViewIds.transactionFeeLayout)!!.visibleIf(false)
            findViewById<TextView>(ViewIds.amountPaidText)?.text = formatCurrency(currencySymbol, inv.amountPaid.toFloat())
            findViewById<TextView>(ViewIds.balanceDueText)?.text = formatCurrency(currencySymbol, basePaymentAmount.toFloat())
        }

        // The paid-so-far row appears only on an unpaid invoice that has received some payment,
        // counting fees.
        val originalPaid = inv.amountPaid + inv.fullPaidTransactionFee
        if (!inv.paid && originalPaid > 0) {
            findViewById<LinearLayout>(ViewIds.paidSoFarLayout)!!.visibleIf(true)
            findViewById<TextView>(ViewIds.paidSoFarText)!!.text = formatCurrency(currencySymbol, originalPaid.toFloat())
        } else {
            findViewById<LinearLayout>(ViewIds.paidSoFarLayout)!!.visibleIf(false)
        }

        findViewById<LinearLayout>(ViewIds.paidActionsLayout)!!.visibility = if (inv.paid) View.VISIBLE else View.GONE
        findViewById<LinearLayout>(ViewIds.unpaidActionsLayout)!!.visibility = if (inv.paid) View.GONE else View.VISIBLE

        // A new layout manager and adapter are made on every bind, so the item list always
        // reflects the latest invoice.
        findViewById<RecyclerView>(ViewIds.itemsRecycler)!!.apply {
            layoutManager = LinearLayoutManager(this@InvoiceDetailActivity)
            adapter = InvoiceAdapter(invoice = inv)
        }

        // Recolours only when paid/unpaid changed since the last bind.
        if (invoiceStatus != status) applyStatusColors(invoiceStatus)
    }

    internal fun showConfirmShippingDialog() {
        AppUtils.showConfirmDialog(
            this,
            R.string.btn_add,
            R.string.cancel,
            getString(R.string.confirm_shipping_address),
            object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface?, which: Int) {
                    // Confirming hands shipping-address entry to the view model with 0. Cancelling
                    // does nothing, and the payment is not resumed automatically.
                    viewModel.addShippingAddress(0)
                }
            })
    }

    internal fun showCoverFeeDialog() {
        invoice?.let {
            val inv = it
            val currency =
                CommonUtils.createCurrencyFormat(inv.currencyCode, 2).currency
            val currencySymbol = currency?.symbol ?: ""
            // Inflated without a parent because the dialog becomes its container through setView.
            val view = LayoutInflater.from(this).inflate(R.layout.dialog_promo_cover_fee, null, false)
            val dialog = MaterialAlertDialogBuilder(this).setView(view).create()

            // The dialog is shown before its views are filled in. All later lookups go through the
            // inflated view, not the activity.
            dialog.show()

            // The fee-inclusive total is fixed for the card chosen when the dialog opens. It is
            // handed to the checkbox, pay and cancel listeners, which all share this dialog and
            // the activity.
            val paymentWithFeeAmount = (if (isAmexCard()) inv.balanceDueWithFeeAmex else inv.balanceDueWithFee).toFloat()
            val basePaymentAmount = inv.grandTotal - inv.amountPaid

            // The opening amount follows the same two-flag rule as bindInvoice: fee-inclusive only
            // when covering fees is offered and on by default.
            view.findViewById<TextView>(ViewIds.dialogAmountText)!!.text =
                if (inv.enablePromptPurchaseCoverCC && inv.enablePromptPurchaseCoverCCByDefault) {
                    formatCurrency(currencySymbol, paymentWithFeeAmount)
                } else formatCurrency(currencySymbol, basePaymentAmount.toFloat())

            view.findViewById<CheckBox>(ViewIds.coverFeeCheckBox)!!.apply {
                text = ResourceUtils.getFormattedString(R.string.cover_fees_hint, inv.organizationName)
                // The checkbox appears only when covering fees is offered. Its starting state is
                // the default flag, even while it is hidden.
                visibility = View.VISIBLE.takeIf { inv.enablePromptPurchaseCoverCC } ?: View.GONE
                isChecked = inv.enablePromptPurchaseCoverCCByDefault
                setOnCheckedChangeListener(
                    CheckedChangeHandler(
                        view,
                        inv,
                        currencySymbol,
                        paymentWithFeeAmount,
                        basePaymentAmount,
                        dialog,
                        this@InvoiceDetailActivity
                    )
                )
            }

            view.findViewById<Button>(ViewIds.dialogPayButton)!! click ConfirmClickListener(
                view,
                inv,
                currencySymbol,
                paymentWithFeeAmount,
                basePaymentAmount,
                dialog,
                this
            )

            view.findViewById<Button>(ViewIds.dialogCancelButton)!! click DismissClickListener(
                inv,
                currencySymbol,
                paymentWithFeeAmount,
                basePaymentAmount,
                dialog,
                this
            )
        }
    }

    internal fun updateCardSpinner(availableCards: List<CreditCard>) {
        // An empty list leaves the spinner and its adapter as they were.
        if (availableCards.isNotEmpty()) {
            availableCards.toMutableList().apply {
                // A placeholder card holding only a name is put at index 0. This is why the
                // spinner listener treats position 0 as no selection.
                add(
                    0,
                    CreditCard(
                        nameOnCard = ResourceUtils.getString(R.string.select_a_card)
                    )
                )
            }.let { cardsWithDefault ->
                when (findViewById<Spinner>(ViewIds.cardSpinner)!!.adapter) {
                    // The adapter is made once and later reused through setCards, so the spinner
                    // keeps its listener and view.
                    null -> findViewById<Spinner>(ViewIds.cardSpinner)!!.adapter = CreditCardAdapter(
                        findViewById<Spinner>(ViewIds.cardSpinner)!!,
                        cardsWithDefault
                    )
                    else -> (findViewById<Spinner>(ViewIds.cardSpinner)!!.adapter as CreditCardAdapter?)?.setCards(cardsWithDefault)
                }
            }
        }
    }

    override fun onBackPressed() {
        finish()
        // Slides the screen out downward, the reverse of the slide-in set in onCreate.
        overridePendingTransition(0, R.anim.slide_out_to_bottom)
    }

    // Changes the visibility only when it differs from the current one.
    private fun View.visibleIf(visible: Boolean) {
        // Hidden means GONE, so the view's space in the layout collapses too.
        val target = if (visible) View.VISIBLE else View.GONE
        if (visibility != target) visibility = target
    }

    /**
     * Each status carries the colour used for the status bar, navigation bar and header.
     */
    enum class InvoiceStatus(val colorRes: Int) {
        PAID(R.color.winning_alert_background_color),
        UNPAID(R.color.losing_alert_background_color)
    }

    /**
     * Which payment controls are visible: add-card button, card spinner with pay button,
     * restricted text, progress bar, or none of them.
     */
    enum class PaymentState {
        PAYMENT_RESTRICTED,
        NEED_ADDING_CC,
        READY_FOR_PAYMENT,
        HIDDEN_EVERYTHING_RELATED_PAYMENT,
        LOADING_CARDS
    }

    companion object {
        /**
         * No extras are put on the intent. The invoice is read from the view model's
         * selectedInvoice.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, InvoiceDetailActivity::class.java))
        }
    }
}
