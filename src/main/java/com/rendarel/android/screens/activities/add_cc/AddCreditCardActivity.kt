/*
 * Shows a form for entering a payment card and hands a valid card to the shared payment view model
 * for saving. Callers launch it through the companion functions, which pass a style (full screen
 * or dialog) and whether a result is expected. While the user types, each field change re-runs a
 * light check that enables or disables the save button. Tapping save builds a Stripe card, runs a
 * stricter field-by-field check and sends the card with a fresh request id. The save state the
 * view model publishes is acted on only when it carries that same id.
 */
package com.rendarel.android.screens.activities.add_cc

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import app.attrs.ViewIds
import app.base.ui.BaseViewModelActivity
import app.state2.CreditCardState
import app.util.CardNumberFormatter
import app.ui.payment.PaymentViewModel
import app.common.util.DialogUtils
import app.common.util.KeyboardUtils
import app.common.util.ResourceUtils
import app.common.util.ViewUtils
import app.ui.dialog.click.ClickBinder
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.rendarel.android.geneticssale.R
import com.stripe.android.model.Card
import kotlinx.android.parcel.Parcelize
import java.util.Calendar
import java.util.UUID

class AddCreditCardActivity : BaseViewModelActivity<PaymentViewModel>(PaymentViewModel::class) {
    /**
     * Every launch path stores a LaunchArgs parcel under LPK. onCreate throws if it is missing, so
     * these functions are the only supported way in.
     */
    companion object Launcher {
        private const val LPK = "com.rendarel.android.screens.activities.add_cc.LPK"
        private const val CC_RESULT = "com.rendarel.android.screens.activities.add_cc.CC_RESULT"
        /**
         * A null forResult starts the screen normally, and any request code starts it for a
         * result. The flag saved in LaunchArgs lets the screen know to return the saved card
         * through setResult.
         */
        fun start(activity: Activity, style: Style, forResult: Int?) {
            val intent = Intent(activity, AddCreditCardActivity::class.java).apply {
                putExtra(LPK, LaunchArgs(style, forResult != null))
            }
            if (forResult == null) {
                activity.startActivity(intent)
            } else {
                activity.startActivityForResult(intent, forResult)
            }
        }

        /**
         * For callers that only have a Context, so no result can come back and isForResult is
         * always false.
         */
        fun startFromContext(context: Context, style: Style) {
            context.startActivity(
                Intent(context, AddCreditCardActivity::class.java).apply {
                    putExtra(LPK, LaunchArgs(style, false))
                }
            )
        }
    }

    @Parcelize
    data class LaunchArgs(
        val style: Style,
        val isForResult: Boolean
    ) : Parcelable
    /**
     * Each style pairs the layout the screen inflates with the colour resource that getThemeColor
     * resolves.
     */
    enum class Style(@LayoutRes val layoutRes: Int, @ColorRes val backgroundRes: Int) {
        FULL_SCREEN(
            R.layout.activity_add_credit_card_full_screen_style, R.color.add_cc_alert_transparent_background
        ),
        DIALOG(
            R.layout.activity_add_credit_card_dialog_style, R.color.add_cc_alert_background
        )
    }

    /**
     * Assigned in onCreate before super.onCreate. style and isForResult read it, so getLayoutId or
     * getThemeColor would throw if called before that assignment.
     */
    private lateinit var launchArgs: LaunchArgs
    @ColorInt
    override fun getThemeColor(): Int = ResourceUtils.getColor(
            style.backgroundRes
        )

    @LayoutRes
    override fun getLayoutId(): Int = style.layoutRes

    private val style: Style
        get() = launchArgs.style

    private val isForResult: Boolean
        get() = launchArgs.isForResult

    /**
     * Id of the save request in flight, replaced on each accepted save. State updates carrying a
     * different id are ignored.
     */
    private var pendingRequestId: String = ""

    private lateinit var btnSaveCard: MaterialButton
    private lateinit var btnCancel: TextView
    private lateinit var progressView: View
    /**
     * Set only in the DIALOG style, so it stays null for full screen.
     */
    private var closeButton: ImageView? = null

    /**
     * Created on first lookup and keyed by view id.
     */
    private var viewCache: HashMap<Int, View?>? = null

    // Looks up a view by id, caching the result.
    @Suppress("UNCHECKED_CAST")
    fun <T : View> Int.view(): T {
        // A lookup that finds nothing stores null, and the next call for that id searches again.
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        var view = cache[this]
        if (view == null) {
            view = findViewById(this)
            cache[this] = view
        }
        return view as T
    }

    /**
     * Feeds only the enabled state of the save button, so it is looser than the checks in
     * onSaveClicked. The year only needs two or more characters, the CVC three or more, and the
     * month only needs any text. The card number must pass Stripe's number validation.
     */
    private fun isFormValid(): Boolean {
        val cardNumberComplete = { number: String ->
            Card.Builder(number, null, null, null).build().validateNumber()
        }
        val lengthOverOne = { year: String -> year.length > 1 }
        val lengthOverTwo = { cvc: String -> cvc.length > 2 }
        return ViewUtils.hasText(ViewIds.inputName.view<TextInputEditText>()) &&
                ViewUtils.testText(ViewIds.inputCardNumber.view<TextInputEditText>(), cardNumberComplete) &&
                ViewUtils.hasText(ViewIds.inputExpMonth.view<TextInputEditText>()) &&
                ViewUtils.testText(ViewIds.inputExpYear.view<TextInputEditText>(), lengthOverOne) &&
                ViewUtils.testText(ViewIds.inputCvc.view<TextInputEditText>(), lengthOverTwo) &&
                (if (viewModel.getAuctionGatewayId() >= 2) ViewUtils.hasText(ViewIds.inputZip.view<TextInputEditText>()) else true)
    }

    /**
     * Builds the card first, then validates the fields in order. The request is sent only when
     * every check passes, so a rejected form leaves pendingRequestId unchanged.
     */
    internal fun onSaveClicked(view: View) {
        // Calendar.MONTH is zero-based, so one is added to compare against user months 1 to 12.
        val currentMonth = { Calendar.getInstance().get(Calendar.MONTH) + 1 }
        val currentYear = { Calendar.getInstance().get(Calendar.YEAR) }
        // A year that is not a number counts as 0 and is rejected. It is compared with the
        // four-digit calendar year, so a two-digit entry such as 25 also fails here.
        val isYearNotBeforeCurrent = { year: String -> (year.toIntOrNull() ?: 0) >= currentYear() }
        val isYearCurrent = { year: String -> year.toIntOrNull() == currentYear() }

        // Accepts 1 to 12. When the entered year is the current one, the month must also not be
        // earlier than now. For example, with a current month of 5, an entry of 3 fails and 5
        // passes in the current year.
        val isValidMonth = { monthVal: String ->
            if (monthVal.isNotEmpty()) {
                try {
                    val month = monthVal.toInt()
                    if (isYearCurrent(
                            ViewUtils.getTextString(
                                ViewIds.inputExpYear.view<TextInputEditText>()
                            )
                        )
                    ) {
                        (month <= 12 && month > 0) && month >= currentMonth()
                    } else {
                        month <= 12 && month > 0
                    }
                } catch (e: Exception) {
                    false
                }
            } else {
                false
            }
        }

        // Checks name, month, year, CVC, then zip, and stops at the first failure. It puts the
        // error on that field and moves focus there, so only one error is shown at a time.
        val isValidCard = { card: Card ->
            val nameView = ViewIds.inputName.view<TextInputEditText>()
            if (nameView.text.toString().isEmpty()) {
                nameView.error =
                    ResourceUtils.resolveString(R.string.error_this_field_is_required)
                nameView.requestFocus()
                false
            } else {
                val numberView = ViewIds.inputExpMonth.view<TextInputEditText>()
                val numberValid: Boolean = isValidMonth(numberView.text.toString())
                if (!numberValid) {
                    numberView.error =
                        ResourceUtils.resolveString(R.string.error_incorrect_input)
                    numberView.requestFocus()
                    false
                } else {
                    val yearView = ViewIds.inputExpYear.view<TextInputEditText>()
                    val yearValid = isYearNotBeforeCurrent(yearView.text.toString())
                    if (!yearValid) {
                        yearView.error =
                            ResourceUtils.resolveString(R.string.error_incorrect_input)
                        yearView.requestFocus()
                        false
                    } else {
                        val cvcView = ViewIds.inputCvc.view<TextInputEditText>()
                        // The CVC check is done by Stripe on the built card, not on the text
                        // length.
                        val cvcValid = card.validateCVC()
                        if (!cvcValid) {
                            cvcView.error =
                                ResourceUtils.resolveString(R.string.error_incorrect_input)
                            cvcView.requestFocus()
                            false
                        } else {
                            if (viewModel.getAuctionGatewayId() >= 2) {
                                val addrZipView = ViewIds.inputZip.view<TextInputEditText>()
                                val addrZipText = addrZipView.text.toString()
                                // The zip must have at least five characters whenever the gateway
                                // id is 2 or more.
                                val addrZipValid = addrZipText.isNotEmpty() && addrZipText.length >= 5
                                if (!addrZipValid) {
                                    addrZipView.error = ResourceUtils.resolveString(
                                        R.string.error_this_field_is_required
                                    )
                                    addrZipView.requestFocus()
                                    false
                                } else {
                                    true
                                }
                            } else {
                                true
                            }
                        }
                    }
                }
            }
        }

        // The card number goes to the builder as raw field text. A month or year that cannot be
        // parsed becomes 0 and is then caught by the checks in isValidCard.
        val buildCard = {
            // Digits-only copy of the entered card number
            val numberText: CharSequence = ViewUtils.getTextString(ViewIds.inputCardNumber.view<TextInputEditText>())
            var digits = ""
            for (c in numberText) {
                if (c != ' ' && c != '-' && c in '0'..'9') {
                    digits += c
                }
            }
            Card.Builder(
                ViewUtils.getTextString(ViewIds.inputCardNumber.view<TextInputEditText>()),
                try {
                    ViewUtils.getTextString(ViewIds.inputExpMonth.view<TextInputEditText>()).toInt()
                } catch (e: Exception) {
                    0
                },
                try {
                    ViewUtils.getTextString(ViewIds.inputExpYear.view<TextInputEditText>()).toInt()
                } catch (e: Exception) {
                    0
                },
                ViewUtils.getTextString(ViewIds.inputCvc.view<TextInputEditText>())
            ).name(
                ViewUtils.getTextString(ViewIds.inputName.view<TextInputEditText>())
            ).addressZip(
                ViewUtils.getTextString(ViewIds.inputZip.view<TextInputEditText>())
            ).build()
        }
        val card = buildCard()
        if (isValidCard(card)) {
            KeyboardUtils.hideKeyboard(this)
            // A new random id per attempt lets the state observer tell this request's outcome from
            // any earlier one.
            pendingRequestId = UUID.randomUUID().toString()
            viewModel.saveCard(card, pendingRequestId)
        }
    }

    /**
     * Back is swallowed while the progress overlay is visible, so the screen cannot be left
     * mid-save.
     */
    override fun onBackPressed() {
        if (progressView.visibility != View.VISIBLE) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        KeyboardUtils.setupHideOnTouch(this)
        // Must come before super.onCreate, which may already ask for the layout and theme colour
        // that depend on launchArgs.
        launchArgs = intent?.extras?.getParcelable(LPK)
            ?: throw RuntimeException(
                "This activity is impossible to use without necessary arguments. " +
                        "Please use static method for launch."
            )
        super.onCreate(savedInstanceState)

        // These views must exist in both style layouts, and the non-null assertions fail fast if
        // one is missing.
        btnSaveCard = findViewById<MaterialButton>(R.id.btnSaveCard)!!
        btnCancel = findViewById<TextView>(R.id.btnCancel)!!
        progressView = findViewById<View>(R.id.progressRoot)!!
        closeButton = if (this.style == Style.DIALOG) findViewById(R.id.btnClose) else null

        ClickBinder.bind(btnCancel) {
            finish()
        }
        closeButton?.let {
            ClickBinder.bind(it) {
                finish()
            }
        }
        ClickBinder.bind(btnSaveCard, SaveCardClickHandler(this))

        // Stays disabled until a text listener below finds the form valid.
        btnSaveCard.isEnabled = false
        // The zip field is shown only for gateway ids of 2 or more, matching both validation
        // paths.
        if (viewModel.getAuctionGatewayId() >= 2) {
            if (ViewIds.inputZip.view<TextInputEditText>().visibility != View.VISIBLE) {
                ViewIds.inputZip.view<TextInputEditText>().visibility = View.VISIBLE
            }
        } else {
            if (ViewIds.inputZip.view<TextInputEditText>().visibility != View.GONE) {
                ViewIds.inputZip.view<TextInputEditText>().visibility = View.GONE
            }
        }

        // setAutofillHints exists only from API 26 (O), so older devices skip the hints.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ViewIds.inputName.view<TextInputEditText>().setAutofillHints("name")
            ViewIds.inputCardNumber.view<TextInputEditText>().setAutofillHints("creditCardNumber")
            ViewIds.inputExpMonth.view<TextInputEditText>().setAutofillHints("creditCardExpirationMonth")
            ViewIds.inputExpYear.view<TextInputEditText>().setAutofillHints("creditCardExpirationYear")
            ViewIds.inputCvc.view<TextInputEditText>().setAutofillHints("creditCardSecurityCode")
        }

        // Adds a formatter to the card number field on top of the validation listener attached
        // below.
        ViewIds.inputCardNumber.view<TextInputEditText>()
            .addTextChangedListener(CardNumberFormatter(CardNumberFormatter.CardFormatType.CREDIT_CARD))

        // Each of the six fields recomputes isFormValid on every text change, so the button
        // reflects the whole form and not only the edited field.
        ViewUtils.setOnTextChanged(ViewIds.inputName.view<TextInputEditText>()) {
            btnSaveCard.setEnabled(isFormValid())
        }
        ViewUtils.setOnTextChanged(ViewIds.inputCardNumber.view<TextInputEditText>()) {
            btnSaveCard.setEnabled(isFormValid())
        }
        ViewUtils.setOnTextChanged(ViewIds.inputExpMonth.view<TextInputEditText>()) {
            btnSaveCard.setEnabled(isFormValid())
        }
        ViewUtils.setOnTextChanged(ViewIds.inputExpYear.view<TextInputEditText>()) {
            btnSaveCard.setEnabled(isFormValid())
        }
        ViewUtils.setOnTextChanged(ViewIds.inputCvc.view<TextInputEditText>()) {
            btnSaveCard.setEnabled(isFormValid())
        }
        ViewUtils.setOnTextChanged(ViewIds.inputZip.view<TextInputEditText>()) {
            btnSaveCard.setEnabled(isFormValid())
        }

        // The Stripe key is set up before any save can be started from this screen.
        viewModel.initializeStripeApiKey()
        // Each branch first checks that the state's id field equals pendingRequestId, so states
        // from other requests do nothing here.
        observeLiveData(viewModel.saveCardState) { saveCardState ->
            when(saveCardState) {
                is CreditCardState.Error -> {
                    if (saveCardState.message == pendingRequestId) {
                        if (progressView.visibility != View.VISIBLE) {
                            progressView.visibility = View.VISIBLE
                        }
                    }
                }
                is CreditCardState.Selected -> {
                    // On success the overlay is hidden, a toast is shown and the view model state
                    // is cleared. The card is returned under CC_RESULT only when launched for a
                    // result, then the screen closes.
                    if (saveCardState.token == pendingRequestId) {
                        if (progressView.visibility != View.GONE) {
                            progressView.visibility = View.GONE
                        }
                        DialogUtils.showShortToast(this, getString(R.string.cc_added))
                        viewModel.clearSaveCardState()
                        if (isForResult) {
                            setResult(RESULT_OK, Intent().apply {
                                putExtra(CC_RESULT, saveCardState.card)
                            })
                        }
                        finish()
                    }
                }
                is CreditCardState.Rejected -> {
                    // On rejection the overlay is hidden and the message is shown. The state is
                    // cleared and the screen stays open so the user can correct the fields and try
                    // again.
                    if (saveCardState.code == pendingRequestId) {
                        if (progressView.visibility != View.GONE) {
                            progressView.visibility = View.GONE
                        }
                        DialogUtils.showShortToast(this@AddCreditCardActivity, saveCardState.message)
                        viewModel.clearSaveCardState()
                    }
                }
                else -> Unit
            }
        }
    }
}
