/*
 * Runs an auction's intro flow on one screen: a ViewFlipper of steps, a side drawer, auction and
 * sponsor details, a notifications step and a credit-card entry form. Clicks only call the view
 * model, and observers of its LiveData redraw the views, flip to the step in currentIndex and
 * react to save-card results. A card save reads the form into a Stripe Card, checks the fields in
 * order, then sends it with a fresh request id. Only results carrying that id are handled. Delayed
 * drawer and flip tasks are posted to views and removed in onDestroyView.
 */
package app.auction.cardentry

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.constraintlayout.widget.ConstraintLayout
import app.attrs.ViewIds
import app.base.ui.BaseVmFragment as BaseFragment
import app.common.util.ImageLoader
import app.common.util.ImageSize
import app.common.util.KeyboardUtils
import app.common.util.ResourceUtils
import app.common.util.requireValue as current
import app.common.util.getString as getTextString
import app.common.util.DialogUtils
import app.state2.CreditCardState
import app.state2.MenuItem
import app.ui.dialog.click.bindClick
import app.ui.dialog.click.bindClickListener
import app.util.AnalyticsTracker
import app.util.AppUtils
import app.util.CardNumberFormatter
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.rendarel.android.data.models.local.Auction
import com.rendarel.android.geneticssale.R
import com.rendarel.android.screens.servicemessage.ServiceMessageActivity
import com.stripe.android.model.Card
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import kotlinx.coroutines.launch
import nl.psdcompany.duonavigationdrawer.views.DuoDrawerLayout

/**
 * All views are looked up through requireView() when used, so helpers that do this must only run
 * between onViewCreated and onDestroyView.
 */
class AuctionIntroFragment :
    BaseFragment<IntroViewModel>(IntroViewModel::class, true) {

    override fun getLayoutId(): Int = R.layout.fragment_auction_intro
    /**
     * Id of the latest save-card request; stays empty until the first save, and results whose
     * token or code differ from it are ignored.
     */
    private var cardRequestId = ""
    /**
     * Makes setupFields run its setup once per fragment instance, even though
     * selectedPaymentMethod may emit many times.
     */
    private var fieldsInitialized = false
    /**
     * Last entry of paymentMethods, used by the get-started button; SPONSOR until that list first
     * emits.
     */
    private var screenType: MenuItem = MenuItem.SPONSOR

    /**
     * Builds "Status | count label | date"; the status name is lowercased and its first letter
     * raised, so ABC_DEF becomes Abc_def. Throws if the auction has no status.
     */
    private fun buildStatusLine(auction: Auction): String {
        return auction.status!!.name.lowercase().replaceFirstChar { it.uppercase() } +
                " | ${auction.totalItems} ${ResourceUtils.getString(R.string.total_items)}" +
                " | ${AppUtils.formatDate(auction.startTime, "MMMM dd, yyyy")}"
    }

    /**
     * Posted once a second after the view is created; the safe calls make it do nothing if the
     * view or drawer is gone.
     */
    private val hideDrawerTask = Runnable {
        view?.findViewById<DuoDrawerLayout>(ViewIds.drawerLayout)?.closeDrawer()
    }
    /**
     * Posted when currentIndex is -1 or lower, so the first step is left one second later; the
     * view check keeps it from moving the view model after the view is destroyed.
     */
    private val advanceTask = Runnable { view?.let { viewModel.goForward() } }

    /**
     * Also called on the way home and when the session is lost, so entry state is cancelled before
     * leaving the flow.
     */
    fun clearEntryFields() {
        viewModel.cancel()
    }

    /**
     * The flag guard matters because each call would otherwise attach another CardNumberFormatter
     * to the number field.
     */
    private fun setupFields() {
        if (!fieldsInitialized) {
            // setAutofillHints only exists from API 26, so older devices get the formatter but no
            // autofill hints.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                requireView().findViewById<TextInputEditText>(ViewIds.cardNameInput)!!.setAutofillHints("name")
                requireView().findViewById<TextInputEditText>(ViewIds.cardNumberInput)!!
                    .setAutofillHints(View.AUTOFILL_HINT_CREDIT_CARD_NUMBER)
                requireView().findViewById<TextInputEditText>(ViewIds.expiryMonthInput)!!
                    .setAutofillHints(View.AUTOFILL_HINT_CREDIT_CARD_EXPIRATION_MONTH)
                requireView().findViewById<TextInputEditText>(ViewIds.expiryYearInput)!!
                    .setAutofillHints(View.AUTOFILL_HINT_CREDIT_CARD_EXPIRATION_YEAR)
                requireView().findViewById<TextInputEditText>(ViewIds.cvcInput)!!
                    .setAutofillHints(View.AUTOFILL_HINT_CREDIT_CARD_SECURITY_CODE)
            }
            requireView().findViewById<TextInputEditText>(ViewIds.cardNumberInput)!!
                .addTextChangedListener(CardNumberFormatter(CardNumberFormatter.CardFormatType.CREDIT_CARD))
            fieldsInitialized = true
        }
    }

    /**
     * Gives the current month as 1 to 12, since the two-digit "MM" text such as "03" parses to 3;
     * on any error it returns 1, which lets every valid month pass the current-year check.
     */
    private object CurrentMonthProvider : Function0<Int> {
        override fun invoke(): Int {
            return try {
                SimpleDateFormat("MM", Locale.ROOT).format(Date()).toInt()
            } catch (e: Exception) {
                1
            }
        }
    }

    /**
     * Cancels the delayed drawer and flip tasks posted to these views, before the base class tears
     * the view down.
     */
    override fun onDestroyView() {
        view?.findViewById<DuoDrawerLayout>(ViewIds.drawerLayout)?.let {
            it.removeCallbacks(hideDrawerTask)
        }

        view?.findViewById<ViewFlipper>(ViewIds.viewFlipper)?.let {
            it.removeCallbacks(advanceTask)
        }

        super.onDestroyView()
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Left animations are used when moving forward and right ones when moving back; each pair
        // is given the same easing.
        val leftInAnim = AnimationUtils.loadAnimation(requireContext(), R.anim.slide_in_to_left)
        val leftOutAnim = AnimationUtils.loadAnimation(requireContext(), R.anim.slide_out_to_left)
        val rightInAnim = AnimationUtils.loadAnimation(requireContext(), R.anim.slide_in_to_right)
        val rightOutAnim = AnimationUtils.loadAnimation(requireContext(), R.anim.slide_out_to_right)

        leftInAnim.interpolator = FastOutSlowInInterpolator()
        leftOutAnim.interpolator = FastOutSlowInInterpolator()
        rightInAnim.interpolator = FastOutSlowInInterpolator()
        rightOutAnim.interpolator = FastOutSlowInInterpolator()

        requireView().findViewById<DuoDrawerLayout>(ViewIds.drawerLayout)?.postDelayed(hideDrawerTask, 1000L)

        // Tapping the content closes the drawer if it is open; the local is the drawer layout
        // despite its name.
        requireView().findViewById<ConstraintLayout>(ViewIds.contentLayout)!!.bindClick {
            val flipper = requireView().findViewById<DuoDrawerLayout>(ViewIds.drawerLayout)!!
            if (flipper.isDrawerOpen()) {
                flipper.closeDrawer()
            }
        }

        // Animations are set before the view model moves on, so the next displayedChild change
        // slides to the left.
        val nextScreen = { _: View ->
            val flipper = requireView().findViewById<ViewFlipper>(ViewIds.viewFlipper)!!
            flipper.inAnimation = leftInAnim
            flipper.outAnimation = leftOutAnim
            viewModel.goForward()
        }

        // Needs paymentMethods to hold a non-empty list, as first() throws on an empty one. When
        // ADD_CC is first, back leaves the flow entirely instead of stepping back.
        val previousScreen = { _: View ->
            val option = viewModel.paymentMethods.current()!!.first()
            if (option == MenuItem.ADD_CC) {
                clearEntryFields()
                viewModel.goHome()
            } else {
                val flipper = requireView().findViewById<ViewFlipper>(ViewIds.viewFlipper)!!
                flipper.inAnimation = rightInAnim
                flipper.outAnimation = rightOutAnim
                viewModel.goBack()
            }
        }

        val forwardAndSkipPrevious = View.OnClickListener { viewModel.skipIntro() }

        val skipIntro = View.OnClickListener { viewModel.finishIntro() }


        requireView().findViewById<TextView>(ViewIds.nextText)!!.bindClick(nextScreen)
        requireView().findViewById<MaterialButton>(ViewIds.enableNotificationsButton)!!
            .bindClick { viewModel.enableNotifications() }
        requireView().findViewById<TextView>(ViewIds.backText)!!.bindClick(previousScreen)
        requireView().findViewById<TextView>(ViewIds.continueText)!!.bindClick(nextScreen)
        requireView().findViewById<MaterialButton>(ViewIds.saveCardButton)!!.bindClick(this::onClickSaveCard)

        // With screenType SPONSOR the intro is skipped; any other last step gets a normal forward
        // move.
        requireView().findViewById<MaterialButton>(ViewIds.getStartedButton)!!.bindClick {
            if (screenType == MenuItem.SPONSOR)
                forwardAndSkipPrevious.onClick(it)
            else
                nextScreen(it)
        }

        requireView().findViewById<MaterialButton>(ViewIds.finishButton)!!.bindClickListener(skipIntro)
        requireView().findViewById<TextView>(ViewIds.skipText)!!.bindClickListener(forwardAndSkipPrevious)

        observeLiveData(viewModel.auction) {
            // Event label is the auction name and lowercased status joined by a dot.
            AnalyticsTracker.sendEvent("Auction splash", "${it!!.name}.${it!!.status!!.name.lowercase()}")
            requireView().findViewById<TextView>(ViewIds.auctionNameText)!!.text = it!!.name

            ImageLoader.load(requireView().findViewById(ViewIds.auctionImage)!!, it!!.imageUrl, ImageSize.MEDIUM)
            requireView().findViewById<TextView>(ViewIds.auctionInfoText)!!.text = buildStatusLine(it!!)
            requireView().findViewById<TextView>(ViewIds.extendedBiddingText)!!.text = extendedBiddingLabel(it!!)

            ImageLoader.load(requireView().findViewById(ViewIds.sponsorImage)!!, it!!.sponsorImage, ImageSize.BIG)

            // Falls back to the generic sponsored-by text when the name is null or empty.
            requireView().findViewById<TextView>(ViewIds.sponsorNameText)!!.text = if (it!!.sponsorName.isNullOrEmpty()) {
                    ResourceUtils.getString(R.string.sponsored_by)
                } else {
                    it!!.sponsorName
                }

            // Fundraisers and non-auction events get the "let's get started" text; all other
            // auctions get "get bidding".
            requireView().findViewById<MaterialButton>(ViewIds.getStartedButton)!!.text =
                if (it!!.isFundraiser || it!!.isNonAuctionEvent)
                    getString(R.string.lets_get_started)
                else
                    getString(R.string.get_bidding)

            // The zip field is only shown for gateway 2 and above
            val zipField = requireView().findViewById<TextInputEditText>(ViewIds.zipInput)!!
            // Same gateway threshold as the ZIP check in isValidCard, which requires the field
            // only when it is shown.
            if (it!!.gatewayId >= 2) {
                if (zipField.visibility != View.VISIBLE) {
                    zipField.visibility = View.VISIBLE
                }
            } else {
                if (zipField.visibility != View.GONE) {
                    zipField.visibility = View.GONE
                }
            }
        }

        observeLiveData(viewModel.introState) {
            // A result counts only if its token matches the id of this fragment's latest request;
            // the state is then cleared after handling.
            if (it is CreditCardState.Selected) {
                if (it.token == cardRequestId) {
                    viewModel.goForward()
                    DialogUtils.showToastFromFragment(this, getString(R.string.cc_added))
                    viewModel.clearSaveCardState()
                }
            } else if (it is CreditCardState.Rejected) {
                // Rejections match on code rather than token; the message from the state is shown
                // as is.
                if (it.code == cardRequestId) {
                    DialogUtils.showToastFromFragment(this, it.message)
                    viewModel.clearSaveCardState()
                }
            }
        }

        observeLiveData(viewModel.hasNoSession) {
            if (it) {
                clearEntryFields()
                viewModel.goHome()
            }
        }

        observeLiveData(
            viewModel.user
        ) {
            requireView().findViewById<TextView>(ViewIds.userNameText)!!.text =
                "${it!!.firstName} ${it!!.lastName}"
        }

        // Index 0 shows child 1, so child 0 is only seen before the first index; a negative index
        // instead schedules advanceTask.
        observeLiveData(viewModel.currentIndex) {
            if (it > -1) {
                requireView().findViewById<ViewFlipper>(ViewIds.viewFlipper)!!.displayedChild = it + 1
            } else {
                requireView().findViewById<ViewFlipper>(ViewIds.viewFlipper)!!.postDelayed(advanceTask, 1000L)
            }
        }

        // Runs on every emission; setupFields guards itself, so only the Stripe step repeats.
        observeLiveData(viewModel.selectedPaymentMethod) {
            viewModel.initializeStripe()
            setupFields()
        }

        observeLiveData(viewModel.isPushEnabled) {
            // Moves past the notifications step only when that step is in the list; a null list
            // does nothing.
            if (viewModel.paymentMethods.value?.contains(MenuItem.NOTIFICATIONS) == true) {
                viewModel.goForward()
            }
        }

        // Throws if the list is empty, as last() needs at least one element.
        observeLiveData(viewModel.paymentMethods) {
            screenType = it!!.last()
        }

        requireView().findViewById<ImageView>(ViewIds.serviceMessageImage)!!.bindClick {
            // Passes an empty URL when the view model has none.
            ServiceMessageActivity.startExtendedBiddingAlert(
                requireContext(),
                viewModel.auctionImageUrl.orEmpty()
            )
        }

    }

    private fun extendedBiddingLabel(auction: Auction): String {
        return if (auction.hasExtendedBidding) {
            ResourceUtils.getString(R.string.extended_bidding_is_on)
        } else {
            ResourceUtils.getString(R.string.extended_bidding_is_off)
        }
    }

    /**
     * Checks fields in order: name, month, year, CVC, then ZIP. The first failure sets that
     * field's error, focuses it and returns false, so later fields are not checked. The CVC check
     * uses the Card, not the field text.
     */
    private fun isValidCard(card: Card): Boolean {
        // Name field validation
        requireView().findViewById<TextInputEditText>(ViewIds.cardNameInput)!!.let { editText ->
            val input = editText.text.toString()
            if (input.length <= 0) {
                editText.error =
                    ResourceUtils.getString(R.string.error_this_field_is_required)
                editText.requestFocus()
                return false
            }
        }

        // Expiration month field validation
        requireView().findViewById<TextInputEditText>(ViewIds.expiryMonthInput)!!.let { editText ->
            val input = editText.text.toString()
            if (!isValidMonth(input)) {
                editText.error = ResourceUtils.getString(R.string.error_incorrect_input)
                editText.requestFocus()
                return false
            }
        }

        // Expiration year field validation
        requireView().findViewById<TextInputEditText>(ViewIds.expiryYearInput)!!.let { editText ->
            val input = editText.text.toString()
            if (!IsYearAtLeastCurrent(input)) {
                editText.error = ResourceUtils.getString(R.string.error_incorrect_input)
                editText.requestFocus()
                return false
            }
        }

        // CVC validation
        requireView().findViewById<TextInputEditText>(ViewIds.cvcInput)!!.let { editText ->
            val input = editText.text.toString()
            if (!card.validateCVC()) {
                editText.error = ResourceUtils.getString(R.string.error_incorrect_input)
                editText.requestFocus()
                return false
            }
        }

        // ZIP code validation
        if (viewModel.gatewayId >= 2) {
            requireView().findViewById<TextInputEditText>(ViewIds.zipInput)!!.let { editText ->
                val input = editText.text.toString()
                // With gateway 2 or higher, four or fewer characters fail, for example "1234", and
                // any five characters pass.
                if (input.length < 5) {
                    editText.error = ResourceUtils.getString(R.string.error_this_field_is_required)
                    editText.requestFocus()
                    return false
                }
            }
        }

        return true
    }

    /**
     * Empty or non-numeric text gives false, as do errors raised while reading the year field. If
     * IsYearCurrent reports the year field as this year, the month must also be at least
     * CurrentMonthProvider's value. With month 6, "5" fails and "6" passes; in other years any
     * value from 1 to 12 passes.
     */
    private fun isValidMonth(s: String): Boolean {
        return if (s.isEmpty()) {
            false
        } else {
            try {
                val month = s.toInt()
                IsYearCurrent.isCurrentYear(
                    requireView().findViewById<TextInputEditText>(ViewIds.expiryYearInput)!!.getTextString()
                ).let { isCurrentYear ->
                    if (isCurrentYear)
                        (month in (1..12)) && (month >= CurrentMonthProvider.invoke())
                    else
                        (month in (1..12))
                }
            } catch (e: Exception) {
                // Not a number
                false
            }
        }
    }

    /**
     * A new UUID is made for every valid attempt, so results of earlier attempts no longer match
     * cardRequestId.
     */
    private fun onClickSaveCard(view: View) {
        val card = buildCard()
        if (isValidCard(card)) {
            // The keyboard is hidden only when the fragment is attached to an activity.
            activity?.let { KeyboardUtils.hideKeyboard(it) }
            cardRequestId = UUID.randomUUID().toString()
            viewModel.saveCard(card, cardRequestId)
        }
    }

    private fun buildCard(): Card {
        // Blank or non-numeric month or year text becomes 0 here; isValidCard judges the field
        // text separately.
        val month = try {
            requireView().findViewById<TextInputEditText>(ViewIds.expiryMonthInput)!!.getTextString().toInt()
        } catch (ex: Exception) {
            0
        }

        val year = try {
            requireView().findViewById<TextInputEditText>(ViewIds.expiryYearInput)!!.getTextString().toInt()
        } catch (ex: Exception) {
            0
        }

        val digits = requireView().findViewById<TextInputEditText>(ViewIds.cardNumberInput)!!.getTextString()
            .filter { it != ' ' && it != '-' && it in '0'..'9' }

        // The number is passed as typed, with any separators the formatter added; name and ZIP
        // come from their fields as raw text.
        return Card.Builder(
            requireView().findViewById<TextInputEditText>(ViewIds.cardNumberInput)!!.getTextString(),
            month,
            year,
            requireView().findViewById<TextInputEditText>(ViewIds.cvcInput)!!.getTextString()
        ).name(requireView().findViewById<TextInputEditText>(ViewIds.cardNameInput)!!.getTextString())
            .addressZip(requireView().findViewById<TextInputEditText>(ViewIds.zipInput)!!.getTextString())
            .build()
    }
}
