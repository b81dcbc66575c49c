/*
 * Shows one auction guest's details and drives a set of overlay panels inside mainLayout: billing
 * form, card form, link-bidder prompt, phone or paddle slot choice, ticket, registered and
 * check-in-complete screens. The guest observer fills the header and toggles buttons by bidder,
 * custom-form and checked-in state; button taps push a GuestDialogFlow to the view model, and the
 * dialogFlow observer first hides every panel and then shows the one that matches the new state.
 * Panels come from ViewStubs inflated on their first show and are found by id afterwards.
 * autofillHintsApplied and the lazy card-number formatter set up the card form's autofill hints
 * and watcher once per view, and submitCard validates that form before handing a Stripe Card and a
 * fresh request id to saveCard.
 */
package app.checkin.guest.viewmodel

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.doOnLayout
import androidx.transition.TransitionManager

import com.google.android.material.textfield.TextInputEditText
import com.rendarel.android.data.models.local.AuctionGuest
import com.rendarel.android.data.models.local.CreditCard
import com.rendarel.android.data.models.remote.LinkGuestBidder
import com.rendarel.android.geneticssale.R
import com.rendarel.android.objects.CountriesCollection
import com.rendarel.android.screens.checkinguestdetails.GuestDialogFlow
import com.stripe.android.model.Card

import app.base.ui.BaseVmFragment as BaseFragment
import app.common.util.KeyboardUtils
import app.common.util.ResourceUtils
import app.common.util.getString as getTextString
import app.ui.adapter2.CountryAdapter
import app.ui.dialog.click.bind
import app.util.CardNumberFormatter
import app.util.AppUtils

import java.util.Calendar
import java.util.UUID

/**
 * The second constructor argument is passed straight to BaseFragment; viewModel, observe and
 * hideKeyboard used below come from that base.
 */
class AuctionGuestDetailsFragment : BaseFragment<GuestCheckInViewModel>(GuestCheckInViewModel::class, true) {

    /**
     * Guards setupAutofill so the card-number watcher is attached only once per view.
     * onDestroyView resets it because the next view inflates a new card form that has no watcher
     * yet.
     */
    private var autofillHintsApplied = false
    /**
     * Held separately so the textWatcher delegate further down creates the CardNumberFormatter on
     * first use. The same formatter is then reused by every view this fragment instance creates.
     */
    private val textWatcherLazy = lazy { CardNumberFormatter(CardNumberFormatter.CardFormatType.CREDIT_CARD) }
    /**
     * Empty until the first valid card submit; each successful validation replaces it with a new
     * random UUID before saveCard is called.
     */
    private var requestId = ""

    /**
     * Has the same effect as the close button: it navigates back to the guest list.
     */
    internal fun refreshGuest() {
        viewModel.goToCheckInGuests()
    }

    override fun getLayoutId(): Int
        = R.layout.fragment_auction_guest_details

    companion object {
        fun newInstance(): AuctionGuestDetailsFragment {
            return AuctionGuestDetailsFragment()
        }
    }

    /**
     * Every button listener reads viewModel.guest at tap time and does nothing while that LiveData
     * has no value, so taps before the first guest arrives are ignored.
     */
    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ImageView>(R.id.btnClose)!!.setOnClickListener {
            viewModel.goToCheckInGuests()
        }

        requireView().findViewById<TextView>(R.id.btnAddCardToFile)!!.setOnClickListener {
            viewModel.guest.value?.let { guest ->
                viewModel.pushDialog(GuestDialogFlow.AddCreditCard(guest))
            }
        }
        requireView().findViewById<ImageView>(R.id.btnCustomForm)!!.setOnClickListener {
            viewModel.guest.value?.let { guest ->
                viewModel.openTicketForm(guest)
            }
        }
        requireView().findViewById<ImageView>(R.id.btnEditProfile)!!.setOnClickListener {
            viewModel.guest.value?.let { guest ->
                viewModel.pushDialog(GuestDialogFlow.EditGuest(guest))
            }
        }
        requireView().findViewById<Button>(R.id.btnCheckIn)!!.setOnClickListener {
            viewModel.guest.value?.let { guest ->
                viewModel.checkIn(guest)
            }
        }
        requireView().findViewById<Button>(R.id.btnRegisterToBid)!!.setOnClickListener {
            viewModel.guest.value?.let { guest ->
                viewModel.pushDialog(GuestDialogFlow.RegisterToBid(guest))
            }
        }

        // Runs on every guest emission. The name gets a trailing check mark when the guest is
        // checked in. txtEmail receives guestStatus and txtPhone receives sponsor. A paddleId of 0
        // shows "N/A"; for example, 42 shows "#42". Countries are reloaded on each emission.
        observe(viewModel.guest) { guest ->
            requireView().findViewById<TextView>(R.id.txtName)!!.text = "${guest.fullName()} ${if (guest.isCheckedin) "✔" else ""}"
            requireView().findViewById<TextView>(R.id.txtEmail)!!.text = guest.guestStatus
            requireView().findViewById<TextView>(R.id.txtPhone)!!.text = guest.sponsor
            requireView().findViewById<TextView>(R.id.txtCustomerNumber)!!.text = guest.placement ?: ResourceUtils.getString(R.string.place_not_set)
            requireView().findViewById<TextView>(R.id.txtPaddleNumber)!!.text = if(guest.paddleId != 0) "#${guest.paddleId}" else "N/A"
            viewModel.loadCountries()
            // For a bidder, the register button is hidden, the cards for the guest's paddle are
            // loaded and the add-card link is shown. Each visibility is only assigned when it
            // differs, which avoids redundant set calls.
            if (guest.isBidder) {
                requireView().findViewById<Button>(R.id.btnRegisterToBid)!!.apply { if (visibility != View.GONE) visibility = View.GONE }
                viewModel.loadCreditCards(guest.paddleId)
                requireView().findViewById<TextView>(R.id.txtNotBidder)!!.apply { if (visibility != View.INVISIBLE) visibility = View.INVISIBLE }
                requireView().findViewById<TextView>(R.id.btnAddCardToFile)!!.apply { if (visibility != View.VISIBLE) visibility = View.VISIBLE }
                if (guest.isCustomForm) {
                    requireView().findViewById<ImageView>(R.id.btnCustomForm)!!.apply { if (visibility != View.VISIBLE) visibility = View.VISIBLE }
                    // mutate() gives this ImageView its own drawable state, so the viking or
                    // cranberry tint does not spread to other views that share the same drawable
                    // resource.
                    requireView().findViewById<ImageView>(R.id.btnCustomForm)!!.drawable.mutate().setTint(
                        if(guest.customFormIsFull) ResourceUtils.getColor(R.color.viking) else ResourceUtils.getColor(R.color.cranberry))
                } else requireView().findViewById<ImageView>(R.id.btnCustomForm)!!.apply { if (visibility != View.GONE) visibility = View.GONE }
                requireView().findViewById<Button>(R.id.btnCheckIn)!!.text = ResourceUtils.getString(R.string.btn_check_in)
            } else {
                // For a non-bidder, the register button and the not-bidder note are shown, and the
                // add-card link turns INVISIBLE, so it keeps its layout space. The check-in button
                // text switches to the check-in-only string.
                requireView().findViewById<Button>(R.id.btnRegisterToBid)!!.apply { if (visibility != View.VISIBLE) visibility = View.VISIBLE }
                requireView().findViewById<TextView>(R.id.txtNotBidder)!!.apply { if (visibility != View.VISIBLE) visibility = View.VISIBLE }
                requireView().findViewById<TextView>(R.id.btnAddCardToFile)!!.apply { if (visibility != View.INVISIBLE) visibility = View.INVISIBLE }
                requireView().findViewById<Button>(R.id.btnCheckIn)!!.text = ResourceUtils.getString(R.string.btn_check_in_only)
            }
            // This block runs after the bidder branch and only controls the check-in button's
            // visibility and the register button's label. A checked-in bidder therefore ends up
            // with both buttons hidden, while a checked-in non-bidder still sees the plain
            // register-to-bid button.
            if (guest.isCheckedin) {
                requireView().findViewById<Button>(R.id.btnCheckIn)!!.apply { if (visibility != View.INVISIBLE) visibility = View.INVISIBLE }
                requireView().findViewById<Button>(R.id.btnRegisterToBid)!!.text = ResourceUtils.getString(R.string.btn_register_to_bid)
            } else {
                requireView().findViewById<Button>(R.id.btnCheckIn)!!.apply { if (visibility != View.VISIBLE) visibility = View.VISIBLE }
                requireView().findViewById<Button>(R.id.btnRegisterToBid)!!.text = ResourceUtils.getString(R.string.btn_check_in_and_register_to_bid)
            }
        }

        // Every emission rebuilds the whole card list from scratch.
        observe(viewModel.creditCards, ::buildCardsList)
        // When a card save completes, the flow is closed; a false value does nothing.
        observe(viewModel.saveCardPending) { saved ->
            if (saved) {
                viewModel.close()
            }
        }

        // hideAllPanels runs before every state, so at most one panel from this when block is
        // visible at a time. Each branch force-unwraps the state's guest or linkModel, so a null
        // there throws. Dismissed leaves everything hidden, including mainLayout.
        observe(viewModel.dialogFlow) { flow ->
            hideAllPanels()
            when (flow) {
                is GuestDialogFlow.EditGuest -> showBillingForm(flow.guest!!)
                is GuestDialogFlow.LinkGuest -> showLinkBidderPanel(flow.linkModel!!, flow.guest!!)
                is GuestDialogFlow.SelectPhone -> showSlotPanel(flow.guest!!, flow.linkModel!!, flow.registerToBid, true)
                is GuestDialogFlow.SelectPaddle -> showSlotPanel(flow.guest!!, flow.linkModel!!, flow.registerToBid, false)
                is GuestDialogFlow.RegisterToBid -> showBillingForm(flow.guest!!, ResourceUtils.getString(R.string.btn_next), true)
                is GuestDialogFlow.AddCreditCard -> showGuestPanel(flow.guest!!)
                GuestDialogFlow.Cancelled -> showTicketPanel()
                is GuestDialogFlow.UserExists -> showLinkBidderPanel(flow.linkModel!!, flow.guest!!, true)
                is GuestDialogFlow.GuestRegisterComplete -> showRegisteredPanel(flow.guest!!)
                GuestDialogFlow.Finished -> showCheckInPanel()
                GuestDialogFlow.Dismissed -> Unit
            }
        }
    }

    /**
     * Clears the container before adding rows, so earlier cards never remain. The delayed
     * transition is started after the clear, so it animates the rows added below on the next
     * layout. An empty list leaves the container empty.
     */
    private fun buildCardsList(cards: List<CreditCard>) {

        val container = requireView().findViewById<LinearLayout>(R.id.cardsContainer)!!
        container.removeAllViews()
        TransitionManager.beginDelayedTransition(container)

        // Resolves the theme's selectableItemBackground to a resource id once; every remove button
        // uses it as its background for touch feedback.
        val outValue = TypedValue()
        requireContext().theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
        val resourceId = outValue.resourceId

        // Each card becomes one horizontal row holding a label and a remove button. All rows are
        // built first and then appended in list order.
        cards.map { card ->
            val labelViews = createCardLabel(card)
            val viewRemove = createRemoveButton(resourceId, card)
            createCardRow(labelViews, viewRemove)
        }.forEach {
            requireView().findViewById<LinearLayout>(R.id.cardsContainer)!!.addView(it)
        }
    }

    /**
     * The given view must contain all six card inputs, because each lookup is force-unwrapped. A
     * null Editable is skipped.
     */
    internal fun clearFormFields(view: View) {
        view.findViewById<TextInputEditText>(R.id.billingNameInput)!!.text?.clear()
        view.findViewById<TextInputEditText>(R.id.cardNumberInput)!!.text?.clear()
        view.findViewById<TextInputEditText>(R.id.cardMonthInput)!!.text?.clear()
        view.findViewById<TextInputEditText>(R.id.cardYearInput)!!.text?.clear()
        view.findViewById<TextInputEditText>(R.id.cardSecureCodeInput)!!.text?.clear()
        view.findViewById<TextInputEditText>(R.id.cardCountryInput)!!.text?.clear()
    }

    /**
     * The button's end padding is wider than its start padding, which keeps it clear of the row
     * edge. The click listener gets the fragment, the background id and this card.
     */
    private fun createRemoveButton(resourceId: Int, card: CreditCard): View {
        return AppCompatTextView(requireContext()).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setPadding(ResourceUtils.dpToPx(8), ResourceUtils.dpToPx(8), ResourceUtils.dpToPx(16), ResourceUtils.dpToPx(8))
            text = ResourceUtils.getString(R.string.tickets_remove_card)
            setTextAppearance(requireContext(), com.stripe.android.R.style.TextAppearance_AppCompat_Medium)
            setTextColor(ResourceUtils.getColor(R.color.cranberry))
            setBackgroundResource(resourceId)
            isClickable = true
            isFocusable = true
            setOnClickListener(RemoveCardClickListener(this@AuctionGuestDetailsFragment, resourceId, card))
        }
    }

    @SuppressLint("SetTextI18n")
    private fun createCardLabel(card: CreditCard): View {
        return AppCompatTextView(requireContext()).apply {
            layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                weight = 1f
            }
            setPadding(ResourceUtils.dpToPx(16), ResourceUtils.dpToPx(8), ResourceUtils.dpToPx(8), ResourceUtils.dpToPx(8))
            setTextAppearance(requireContext(), com.stripe.android.R.style.TextAppearance_AppCompat_Medium)
            gravity = Gravity.END
            text = "${card.nameOnCard} **** ${card.lastFour}"
        }
    }

    /**
     * The label must come first and the remove button second, so the weighted label pushes the
     * button to the row's end.
     */
    private fun createCardRow(viewLabel: View, viewRemove: View): ViewGroup {
        return LinearLayout(requireContext()).apply {
            orientation = LinearLayout.HORIZONTAL
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            addView(viewLabel)
            addView(viewRemove)
        }
    }

    /**
     * A configuration change such as rotation keeps the session alive. If activity is null, the
     * check "null != true" holds and the session ends.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        autofillHintsApplied = false
        if (activity?.isChangingConfigurations != true) viewModel.endSession()
    }

    /**
     * Hides the keyboard for whichever view has focus before switching panels. mainLayout must
     * exist, but the other panels use ?. because their stubs may not be inflated yet, so
     * findViewById returns null for them. The check-in-complete layout is only invalidated here,
     * not hidden.
     */
    private fun hideAllPanels() {
        hideKeyboard(requireView().findFocus())
        requireView().findViewById<FrameLayout>(R.id.mainLayout)!!.apply { if (visibility != View.INVISIBLE) visibility = View.INVISIBLE }
        requireView().findViewById<ScrollView>(R.id.billingFormContainer)?.apply { if (visibility != View.INVISIBLE) visibility = View.INVISIBLE }
        requireView().findViewById<ConstraintLayout>(R.id.linkBidderLayout)?.apply { if (visibility != View.INVISIBLE) visibility = View.INVISIBLE }
        requireView().findViewById<ConstraintLayout>(R.id.saveCardLayout)?.apply { if (visibility != View.INVISIBLE) visibility = View.INVISIBLE }
        requireView().findViewById<ConstraintLayout>(R.id.ticketSuccessLayout)?.apply { if (visibility != View.INVISIBLE) visibility = View.INVISIBLE }
        requireView().findViewById<ConstraintLayout>(R.id.guestSlotLayout)?.apply { if (visibility != View.INVISIBLE) visibility = View.INVISIBLE }
        requireView().findViewById<LinearLayout>(R.id.registerCompleteLayout)?.apply { if (visibility != View.INVISIBLE) visibility = View.INVISIBLE }
        requireView().findViewById<LinearLayout>(R.id.checkInCompleteLayout)?.invalidate()
    }

    /**
     * Delegates to textWatcherLazy, so this is the single formatter instance shared by every card
     * form view.
     */
    private val textWatcher: CardNumberFormatter by textWatcherLazy

    /**
     * Autofill hints exist only on API 26 (O) and later, so older devices skip them. The
     * card-number watcher is added on every API level. Both happen only while the flag is false.
     */
    private fun setupAutofill(view: View) {
        if (!autofillHintsApplied) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                view.findViewById<TextInputEditText>(R.id.billingNameInput)!!.apply {
                    setAutofillHints("name")
                }
                view.findViewById<TextInputEditText>(R.id.cardNumberInput)!!.apply {
                    setAutofillHints(View.AUTOFILL_HINT_CREDIT_CARD_NUMBER)
                }
                view.findViewById<TextInputEditText>(R.id.cardMonthInput)!!.apply {
                    setAutofillHints(View.AUTOFILL_HINT_CREDIT_CARD_EXPIRATION_MONTH)
                }
                view.findViewById<TextInputEditText>(R.id.cardYearInput)!!.apply {
                    setAutofillHints(View.AUTOFILL_HINT_CREDIT_CARD_EXPIRATION_YEAR)
                }
                view.findViewById<TextInputEditText>(R.id.cardSecureCodeInput)!!.apply {
                    setAutofillHints(View.AUTOFILL_HINT_CREDIT_CARD_SECURITY_CODE)
                }
            }
            view.findViewById<TextInputEditText>(R.id.cardNumberInput)!!.addTextChangedListener(textWatcher)
            autofillHintsApplied = true
        }
    }

    /**
     * source is not read here; it is passed unchanged to saveCard.
     */
    internal fun submitCard(view: View, source: Int) {

        // Calendar.MONTH is zero-based, so 1 is added; June gives 6.
        val currentMonth = { Calendar.getInstance().get(Calendar.MONTH) + 1}
        val expiryRange = { month: Int -> 1 <= month && 12 >= month }
        val isYearValid = YearValidator::isValid
        val currentYearValid = CurrentYearValidator::isValid

        // In the current year the month must not be in the past
        val checkExpiryDate = { month: String ->
            var isValid = false

            if(month.isNotEmpty()) {
                // If the year field holds the current year, the month must be 1..12 and not
                // earlier than the current month. In June, "05" fails and "06" passes. For any
                // other year, only the 1..12 range applies. A non-numeric month makes toInt throw,
                // which gives false, and an empty month also stays false.
                isValid = try {
                    val parsedMonth = month.toInt()
                    if(currentYearValid(requireView().findViewById<TextInputEditText>(R.id.cardYearInput)!!.getTextString())) {
                        if (!expiryRange(parsedMonth)) {
                            false
                        } else if(parsedMonth < currentMonth()) {
                            false
                        } else {
                            true
                        }
                    } else {
                        expiryRange(parsedMonth)
                    }
                } catch (ex: Exception) {
                    false
                }
            }
            isValid
        }

        // Checks fields in a fixed order (name, month, year, CVC, country) and stops at the first
        // failure. Only the failing field gets an error and focus, so the user fixes one field at
        // a time.
        val isValid = { card: Card ->
            val nameInput = view.findViewById<EditText>(R.id.billingNameInput)!!
            val validName = nameInput.text.toString().isNotEmpty()
            if(!validName) {
                nameInput.error = ResourceUtils.getString(R.string.error_this_field_is_required)
                nameInput.requestFocus()
            }

            if(validName) {
                val month = view.findViewById<EditText>(R.id.cardMonthInput)!!
                val correctMonth = checkExpiryDate(month.text.toString())
                if (!correctMonth) {
                    month.error = ResourceUtils.getString(R.string.error_incorrect_input)
                    month.requestFocus()
                }
                if (correctMonth) {
                    val year = view.findViewById<EditText>(R.id.cardYearInput)!!
                    val correctYear = isYearValid(year.text.toString())
                    if (!correctYear) {
                        year.error = ResourceUtils.getString(R.string.error_incorrect_input)
                        year.requestFocus()
                    }
                    if (correctYear) {
                        val cvv = view.findViewById<EditText>(R.id.cardSecureCodeInput)!!
                        // The CVC is judged on the Card read from the form, not on the cvv field's
                        // text; the field is only used to show the error.
                        val correctCvv = card.validateCVC()
                        if (!correctCvv) {
                            cvv.error = ResourceUtils.getString(R.string.error_incorrect_input)
                            cvv.requestFocus()
                        }
                            if(correctCvv) {
                                 // The country is required only when the gateway id is 2 or more.
                                 // This matches showGuestPanel, which shows the country input when
                                 // the id is above 1.
                                 if (viewModel.getGatewayId() >= 2) {
                                     val countryInput = view.findViewById<EditText>(R.id.cardCountryInput)!!
                                     val correctCountry = countryInput.text.toString().let { it.isNotEmpty() }
                                    if(!correctCountry) {
                                        countryInput.error = ResourceUtils.getString(R.string.error_this_field_is_required)
                                        countryInput.requestFocus()
                                    }
                                     correctCountry
                                } else true
                            } else {
                                false
                            }
                    } else {
                        false
                    }
                } else {
                    false
                }
            } else {
                false
            }
        }

        // The card is read from the form before validation, because the CVC check needs the Card
        // object.
        val guestCard = CardFormReader(view).invoke()
        val valid = isValid.invoke(guestCard)
        // Only a valid form gets a new request id, so a failed validation leaves the previous
        // requestId in place.
        if (valid) {
            activity?.let { KeyboardUtils.hideKeyboard(it) }
            requestId = UUID.randomUUID().toString()
            viewModel.saveCard(guestCard, requestId, source)
        }
    }

    /**
     * Looks up saveCardLayout first and inflates the stub only if that lookup fails. The stub is
     * therefore inflated once per view, as long as the inflated layout carries the saveCardLayout
     * id.
     */
    private fun showGuestPanel(guest: AuctionGuest) {
        val frame = requireView().findViewById<FrameLayout>(R.id.mainLayout)!!.apply { if(visibility != View.VISIBLE) visibility = View.VISIBLE }
        val cardFormView = frame.findViewById<ConstraintLayout>(R.id.saveCardLayout) ?: frame.findViewById<ViewStub>(R.id.saveCardFormStub)!!.inflate()
        cardFormView.apply { if(visibility != View.VISIBLE) visibility = View.VISIBLE }
        setupAutofill(cardFormView)
        // The Stripe key is initialised every time the card panel opens, before any card can be
        // submitted.
        viewModel.initStripeApiKey()
        if(viewModel.getGatewayId() > 1) {
            cardFormView.findViewById<TextInputEditText>(R.id.cardCountryInput)?.apply { if(visibility != View.VISIBLE) visibility = View.VISIBLE }
        } else {
            cardFormView.findViewById<TextInputEditText>(R.id.cardCountryInput)?.apply { if(visibility != View.GONE) visibility = View.GONE }
        }
        // A new PaymentStateObserver is registered on each show. The value returned by observe is
        // handed to CheckInPanelAction, and that same action serves both the OCR button and the
        // cancel link.
        val payment = observe(viewModel.paymentState, PaymentStateObserver(cardFormView, this, guest))
        val action = CheckInPanelAction(cardFormView, payment, this, guest)
        cardFormView.findViewById<ImageView>(R.id.btnOCR)!!.bind(action)
        cardFormView.findViewById<Button>(R.id.btnSaveCard)!!.bind(SubmitClickListener(cardFormView, this, guest))
        cardFormView.findViewById<TextView>(R.id.btnCancel)!!.setOnClickListener(View.OnClickListener(action))
    }

    /**
     * Sets the billing form to GONE, so it leaves the layout while this prompt is shown.
     * userExists only changes the label text and is passed on to both listeners.
     */
    private fun showLinkBidderPanel(bidder: LinkGuestBidder, guest: AuctionGuest, userExists: Boolean = false) {
        val frame = requireView().findViewById<FrameLayout>(R.id.mainLayout)!!.apply { if(visibility != View.VISIBLE) visibility = View.VISIBLE }
        frame.findViewById<ScrollView>(R.id.billingFormContainer)?.apply { if(visibility != View.GONE) visibility = View.GONE }
        val linkLayout = frame.findViewById<ConstraintLayout>(R.id.linkBidderLayout) ?: frame.findViewById<ViewStub>(R.id.linkBidderStub)!!.inflate()
        linkLayout.findViewById<TextView>(R.id.txtLabel)!!.text =
            if (userExists) ResourceUtils.getString(R.string.user_exists) else ResourceUtils.getString(R.string.another_bidder_found)
        linkLayout.visibility = View.VISIBLE
        // The server message and the local link prompt are joined into one string and rendered as
        // HTML.
        linkLayout.findViewById<TextView>(R.id.txtDescription)!!.text = AppUtils.fromHtml("${bidder.message}\n${ResourceUtils.getString(R.string.link_guest_to_bidder)}")
        linkLayout.findViewById<Button>(R.id.btnLinkBidder)!!.setOnClickListener(
            LinkBidderClickListener(frame, this, userExists, bidder, guest)
        )
        // The cancel link and the close icon share one action instance, so both behave
        // identically.
        val action = LinkBidderPanelAction(linkLayout, frame, this, userExists, bidder, guest)
        linkLayout.findViewById<TextView>(R.id.btnCancelLink)!!.setOnClickListener(View.OnClickListener(action))
        linkLayout.findViewById<ImageView>(R.id.btnCloseLink)!!.setOnClickListener(View.OnClickListener(action))
    }

    /**
     * Both buttons navigate away: one back to the guest list, the other to the dashboard.
     */
    private fun showCheckInPanel() {
        val frame = requireView().findViewById<FrameLayout>(R.id.mainLayout)!!.apply { if(visibility != View.VISIBLE) visibility = View.VISIBLE }
        val  checkInLayout = frame.findViewById<LinearLayout>(R.id.checkInCompleteLayout) ?:
        frame.findViewById<ViewStub>(R.id.checkInCompleteStub)!!.inflate()
        checkInLayout.findViewById<Button>(R.id.btnFindAnotherGuest)!!.setOnClickListener {
            viewModel.goToCheckInGuests()
        }
        checkInLayout.findViewById<TextView>(R.id.btnGoToAdminPanel)!!.setOnClickListener {
            viewModel.goDashboard()
        }
    }

    /**
     * Shown for the Cancelled state; the close icon closes the flow, and the other two buttons go
     * to the guest list or the dashboard.
     */
    private fun showTicketPanel() {
        val frame = requireView().findViewById<FrameLayout>(R.id.mainLayout)!!.apply { if(visibility != View.VISIBLE) visibility = View.VISIBLE }
        val ticketLayout = frame.findViewById<ConstraintLayout>(R.id.ticketSuccessLayout) ?:
        frame.findViewById<ViewStub>(R.id.ticketSuccessStub)!!.inflate()
        ticketLayout.apply { if(visibility != View.VISIBLE) visibility = View.VISIBLE }
        ticketLayout.findViewById<ImageView>(R.id.btnCloseTicket)!!.setOnClickListener {
            viewModel.close()
        }
        ticketLayout.findViewById<Button>(R.id.btnTicketFindAnotherGuest)!!.setOnClickListener {
            viewModel.goToCheckInGuests()
        }
        ticketLayout.findViewById<TextView>(R.id.btnTicketGoToAdminPanel)!!.setOnClickListener {
            viewModel.goDashboard()
        }
    }

    /**
     * Edit uses the default save-changes label. RegisterToBid passes the Next label and isRegister
     * as true, and the listeners receive both values.
     */
    private fun showBillingForm(guest: AuctionGuest, buttonText: String = ResourceUtils.getString(R.string.btn_save_changes), isRegister: Boolean = false) {
        val frame = requireView().findViewById<FrameLayout>(R.id.mainLayout)!!.apply { if(visibility != View.VISIBLE) visibility = View.VISIBLE }
        val billingFormView = frame.findViewById<ScrollView>(R.id.billingFormContainer) ?: frame.findViewById<ViewStub>(R.id.billingFormStub)!!.inflate()
        if(billingFormView.visibility != View.VISIBLE)  {
            billingFormView.visibility = View.VISIBLE
        }
        // Each show creates a new CountryAdapter and a new countries observer. Both the close
        // action and the save listener hold that observer.
        val adapter = CountryAdapter(CountriesCollection())
        billingFormView.findViewById<Spinner>(R.id.countrySpinner)!!.adapter = adapter
        val billingObserver = observe(
            viewModel.countries,
            CountryListObserver(adapter, billingFormView, frame, this, guest, buttonText, isRegister)
        )
        val action = BillingCloseAction(billingObserver, frame, this, guest, buttonText, isRegister)
        billingFormView.findViewById<ImageView>(R.id.btnCross)!!.setOnClickListener(View.OnClickListener(action))
        billingFormView.findViewById<TextView>(R.id.btnCancelBilling)!!.setOnClickListener(View.OnClickListener(action))
        billingFormView.findViewById<Button>(R.id.btnSaveGuest)!!.text = buttonText
        billingFormView.findViewById<Button>(R.id.btnSaveGuest)!!
            .setOnClickListener(
                SaveGuestClickListener(
                    billingFormView,
                    billingObserver,
                    frame,
                    this,
                    guest,
                    buttonText,
                    isRegister
                )
            )
        // The form is prefilled from the guest on every show, which overwrites anything typed
        // earlier.
        billingFormView.findViewById<TextInputEditText>(R.id.introInput)!!.setText(guest.firstName)
        billingFormView.findViewById<TextInputEditText>(R.id.lastNameInput)!!.setText(guest.lastName)
        billingFormView.findViewById<TextInputEditText>(R.id.emailInput)!!.setText(guest.email)
        billingFormView.findViewById<TextInputEditText>(R.id.phoneInput)!!.setText(guest.phone)
        // Stop observing the countries when the form is laid out hidden
        billingFormView.doOnLayout {
            if(it.visibility != View.VISIBLE) {
                billingObserver.detach()
            }
        }
    }

    /**
     * The message is formatted with the guest's first name and the checkbox text with the guest's
     * phone. The find-another-guest button uses SendLoginLinkClickListener instead of navigating
     * directly.
     */
    private fun showRegisteredPanel(guest: AuctionGuest) {
        val frame = requireView().findViewById<FrameLayout>(R.id.mainLayout)!!.apply { if(visibility != View.VISIBLE) visibility = View.VISIBLE }
        val registeredLayout =
            frame.findViewById<LinearLayout>(R.id.registerCompleteLayout) ?: frame.findViewById<ViewStub>(
                R.id.registerCompleteStub
            )!!.inflate()
        registeredLayout.apply { if(visibility != View.VISIBLE) visibility = View.VISIBLE }
        registeredLayout.findViewById<TextView>(R.id.txtRegisteredMessage)!!.text =
            ResourceUtils.getFormattedString(R.string.guest_is_now_registered_to_bid_with_paddle, guest.firstName)
        registeredLayout.findViewById<TextView>(R.id.txtPaddle)!!.text = guest.paddleId.toString()
        registeredLayout.findViewById<CheckBox>(R.id.checkSendLink)!!.text =
            ResourceUtils.getFormattedString(R.string.send_login_link_to_user, guest.phone)
        registeredLayout.findViewById<Button>(R.id.btnRegisteredFindAnotherGuest)!!.setOnClickListener(
            SendLoginLinkClickListener(registeredLayout, this, guest)
        )
        registeredLayout.findViewById<ImageView>(R.id.btnCloseRegistered)!!.setOnClickListener {
            viewModel.close()
        }
        registeredLayout.findViewById<TextView>(R.id.btnRegisteredGoToAdminPanel)!!.setOnClickListener {
            viewModel.goDashboard()
        }
    }

    /**
     * byPhone switches every text between phone and paddle wording. The top option shows the
     * guest's value and the bottom option the user account's value, for example paddleGuest 12 and
     * paddleBidder 30.
     */
    private fun showSlotPanel(guest: AuctionGuest, bidder: LinkGuestBidder, canCheckIn: Boolean, byPhone: Boolean) {
        val frame = requireView().findViewById<FrameLayout>(R.id.mainLayout)!!.apply { if(visibility != View.VISIBLE) visibility = View.VISIBLE }
        val slotLayout =
            frame.findViewById<ConstraintLayout>(R.id.guestSlotLayout) ?: frame.findViewById<ViewStub>(R.id.guestSlotStub)!!.inflate()
        slotLayout.apply { if(visibility != View.VISIBLE) visibility = View.VISIBLE }
        slotLayout.findViewById<TextView>(R.id.txtSlotTitle)!!.text =
            if (byPhone) ResourceUtils.getString(R.string.which_phone_number_select) else ResourceUtils.getString(R.string.which_paddle_number_select)
        slotLayout.findViewById<TextView>(R.id.txtHint)!!.text =
            if (byPhone) ResourceUtils.getString(R.string.guest_select_phone_hint) else ResourceUtils.getString(R.string.guest_select_paddle_hint)
        slotLayout.findViewById<RadioButton>(R.id.rbTopOption)!!.text = ResourceUtils.getFormattedString(R.string.guest_slot, if(byPhone) bidder.guestPhone else bidder.paddleGuest.toString())
        slotLayout.findViewById<RadioButton>(R.id.rbBottomOption)!!.text = ResourceUtils.getFormattedString(R.string.user_account_slot, if(byPhone) bidder.bidderPhone else bidder.paddleBidder.toString())
        // The confirm button is disabled again each time the panel is shown. The radio group's
        // listener receives the layout, and the slot listener receives canCheckIn, which is the
        // flow's registerToBid value.
        slotLayout.findViewById<Button>(R.id.btnConfirmSlot)!!.isEnabled = false
        slotLayout.findViewById<RadioGroup>(R.id.rgAccounts)!!.setOnCheckedChangeListener(PaymentTypeCheckedListener(slotLayout))
        slotLayout.findViewById<Button>(R.id.btnConfirmSlot)!!.setOnClickListener(
            SlotSubmitClickListener(slotLayout, this, byPhone, bidder, guest, canCheckIn)
        )
        // Cancel closes the flow; it does not go back to the guest list.
        slotLayout.findViewById<TextView>(R.id.btnCancelSlot)!!.setOnClickListener {
            viewModel.close()
        }
    }
}
