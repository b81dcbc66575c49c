package app.checkin.guest.viewmodel

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.Spinner
import androidx.lifecycle.Observer
import app.common.util.ChatListUtils
import app.common.util.LiveDataObserver
import app.common.util.ResourceUtils
import app.common.util.getString
import app.ui.adapter2.CountryAdapter
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.rendarel.android.data.models.local.AuctionGuest
import com.rendarel.android.data.models.local.CreditCard
import com.rendarel.android.data.models.remote.LinkGuestBidder
import com.rendarel.android.geneticssale.R
import com.rendarel.android.objects.CountriesCollection
import com.rendarel.android.screens.checkinguestdetails.GuestDialogFlow
import com.stripe.android.model.Card
import app.state2.CreditCardState
import java.util.Calendar

/*
 * The click listeners and observers of AuctionGuestDetailsFragment's panels (card form, link
 * bidder, billing form, registered and slot panels). Closing a panel hides it and the frame that
 * holds it and dismisses the dialog flow (viewModel.close()).
 */

/** Hides a panel and the frame holding it. */
private fun hidePanel(panel: View, frame: View?) {
    if (panel.visibility != View.GONE) panel.visibility = View.GONE
    if (frame != null && frame.visibility != View.INVISIBLE) frame.visibility = View.INVISIBLE
}

/** Reads the card form into a Stripe card: number, expiry month and year, CVC, name and country. */
class CardFormReader(private val view: View) : () -> Card {
    override fun invoke(): Card {
        val month = view.findViewById<EditText>(R.id.cardMonthInput)!!.getString().toIntOrNull()
        val year = view.findViewById<EditText>(R.id.cardYearInput)!!.getString().toIntOrNull()
        return Card.Builder(
            view.findViewById<EditText>(R.id.cardNumberInput)!!.getString().filter { it in '0'..'9' },
            month,
            year,
            view.findViewById<EditText>(R.id.cardSecureCodeInput)!!.getString()
        ).name(view.findViewById<EditText>(R.id.billingNameInput)!!.getString())
            .addressCountry(view.findViewById<EditText>(R.id.cardCountryInput)?.getString())
            .build()
    }
}

/** Expiry year (two or four digits) that is this year or later. */
object YearValidator {
    fun isValid(year: String): Boolean {
        val value = fullYear(year) ?: return false
        return value >= Calendar.getInstance().get(Calendar.YEAR)
    }

    internal fun fullYear(year: String): Int? {
        val value = year.trim().toIntOrNull() ?: return null
        return if (year.trim().length <= 2) 2000 + value else value
    }
}

/** Expiry year (two or four digits) that is the current year. */
object CurrentYearValidator {
    fun isValid(year: String): Boolean =
        YearValidator.fullYear(year) == Calendar.getInstance().get(Calendar.YEAR)
}

/** Follows the saving of the card typed into the card form. */
class PaymentStateObserver(
    private val view: View,
    private val fragment: AuctionGuestDetailsFragment,
    private val guest: AuctionGuest
) : Observer<CreditCardState> {
    override fun onChanged(state: CreditCardState) {
        when (state) {
            is CreditCardState.Selected -> {
                fragment.clearFormFields(view)
                fragment.viewModel.clearSaveCardState()
                fragment.viewModel.loadCreditCards(guest.paddleId)
                fragment.viewModel.close()
            }
            is CreditCardState.Error -> Unit // the save under way: its message is the task id, no word for the user
            is CreditCardState.Rejected -> fragment.viewModel.showToast(state.message)
            CreditCardState.Empty -> Unit
        }
    }
}

/** Closes the card form: stops following the payment state and dismisses the panel. */
class CheckInPanelAction(
    private val view: View,
    private val payment: LiveDataObserver<*>,
    private val fragment: AuctionGuestDetailsFragment,
    private val guest: AuctionGuest
) : (View) -> Unit {
    override fun invoke(clicked: View) {
        payment.detach()
        fragment.clearFormFields(view)
        fragment.hideKeyboard(clicked)
        hidePanel(view, view.parent as? View)
        fragment.viewModel.close()
    }
}

/** Saves the card typed into the card form for the guest's paddle. */
class SubmitClickListener(
    private val view: View,
    private val fragment: AuctionGuestDetailsFragment,
    private val guest: AuctionGuest
) : (View) -> Unit {
    override fun invoke(clicked: View) {
        fragment.submitCard(view, guest.paddleId)
    }
}

/** Asks which phone number (user exists) or paddle (other bidder) to keep before linking. */
class LinkBidderClickListener(
    private val frame: View,
    private val fragment: AuctionGuestDetailsFragment,
    private val userExists: Boolean,
    private val bidder: LinkGuestBidder,
    private val guest: AuctionGuest
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (userExists) {
            fragment.viewModel.pushDialog(GuestDialogFlow.SelectPhone(guest, bidder, true))
        } else {
            fragment.viewModel.pushDialog(GuestDialogFlow.SelectPaddle(guest, bidder, true))
        }
    }
}

/** Closes the link bidder panel without linking. */
class LinkBidderPanelAction(
    private val linkLayout: View,
    private val frame: View,
    private val fragment: AuctionGuestDetailsFragment,
    private val userExists: Boolean,
    private val bidder: LinkGuestBidder,
    private val guest: AuctionGuest
) : (View) -> Unit {
    override fun invoke(clicked: View) {
        hidePanel(linkLayout, frame)
        fragment.viewModel.close()
    }
}

/** Fills the billing form's country spinner and selects the guest's country. */
class CountryListObserver(
    private val adapter: CountryAdapter,
    private val view: View,
    private val frame: View,
    private val fragment: AuctionGuestDetailsFragment,
    private val guest: AuctionGuest,
    private val buttonText: String,
    private val isRegister: Boolean
) : Observer<CountriesCollection> {
    override fun onChanged(countries: CountriesCollection) {
        adapter.setCountries(countries)
        val index = ChatListUtils.indexOfCountry(countries, guest.countryCode ?: "")
        if (index >= 0) {
            view.findViewById<Spinner>(R.id.countrySpinner)!!.setSelection(index)
        }
    }
}

/** Closes the billing form without saving. */
class BillingCloseAction(
    private val billingObserver: LiveDataObserver<*>,
    private val frame: View,
    private val fragment: AuctionGuestDetailsFragment,
    private val guest: AuctionGuest,
    private val buttonText: String,
    private val isRegister: Boolean
) : (View) -> Unit {
    override fun invoke(clicked: View) {
        billingObserver.detach()
        fragment.hideKeyboard(clicked)
        frame.findViewById<View>(R.id.billingFormContainer)?.let { hidePanel(it, frame) }
        fragment.viewModel.close()
    }
}

/**
 * Checks the billing form (first and last name, email and phone are required) and saves the guest
 * with it: registers the guest to bid when the form was opened for that, else updates the guest.
 */
class SaveGuestClickListener(
    private val view: View,
    private val billingObserver: LiveDataObserver<*>,
    private val frame: View,
    private val fragment: AuctionGuestDetailsFragment,
    private val guest: AuctionGuest,
    private val buttonText: String,
    private val isRegister: Boolean
) : View.OnClickListener {
    override fun onClick(v: View) {
        val inputs = listOf(R.id.introInput, R.id.lastNameInput, R.id.emailInput, R.id.phoneInput)
            .map { view.findViewById<EditText>(it)!! }
        val empty = inputs.firstOrNull { it.getString().trim().isEmpty() }
        if (empty != null) {
            empty.error = ResourceUtils.getString(R.string.error_this_field_is_required)
            empty.requestFocus()
            return
        }
        val spinner = view.findViewById<Spinner>(R.id.countrySpinner)!!
        val country = (spinner.adapter as? CountryAdapter)?.countries?.getOrNull(spinner.selectedItemPosition)
        val updated = guest.copy(
            firstName = inputs[0].getString().trim(),
            lastName = inputs[1].getString().trim(),
            email = inputs[2].getString().trim(),
            phone = inputs[3].getString().trim(),
            countryCode = country?.code ?: guest.countryCode,
            countryName = country?.name ?: guest.countryName
        )
        billingObserver.detach()
        fragment.hideKeyboard(v)
        if (isRegister) fragment.viewModel.registerGuest(updated) else fragment.viewModel.updateGuest(updated)
    }
}

/** Sends the guest a login link when asked to, then goes back to the guest list. */
class SendLoginLinkClickListener(
    private val view: View,
    private val fragment: AuctionGuestDetailsFragment,
    private val guest: AuctionGuest
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (view.findViewById<CheckBox>(R.id.checkSendLink)!!.isChecked) {
            fragment.viewModel.sendAuthLink(guest)
        }
        fragment.viewModel.goToCheckInGuests()
    }
}

/** Enables the slot panel's confirm button once one of the two options is checked. */
class PaymentTypeCheckedListener(private val view: View) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        view.findViewById<View>(R.id.btnConfirmSlot)!!.isEnabled = checkedId != -1
    }
}

/** Links the guest to the bidder, keeping the guest's number (top option) or the account's. */
class SlotSubmitClickListener(
    private val view: View,
    private val fragment: AuctionGuestDetailsFragment,
    private val byPhone: Boolean,
    private val bidder: LinkGuestBidder,
    private val guest: AuctionGuest,
    private val canCheckIn: Boolean
) : View.OnClickListener {
    override fun onClick(v: View) {
        val useGuestNumber = view.findViewById<RadioGroup>(R.id.rgAccounts)!!.checkedRadioButtonId == R.id.rbTopOption
        // the chosen number goes into the link model (linkGuest's third argument is registerToBid)
        val chosen = if (byPhone) bidder.copy(selectedPhone = if (useGuestNumber) bidder.guestPhone else bidder.bidderPhone)
            else bidder.copy(selectedPaddle = if (useGuestNumber) bidder.paddleGuest else bidder.paddleBidder)
        fragment.viewModel.linkGuest(guest, chosen, canCheckIn)
    }
}

/** Asks before removing a saved card of the guest. */
class RemoveCardClickListener(
    private val fragment: AuctionGuestDetailsFragment,
    private val resourceId: Int,
    private val card: CreditCard
) : View.OnClickListener {
    override fun onClick(v: View) {
        MaterialAlertDialogBuilder(fragment.requireContext(), R.style.AlertDialogHb)
            .setMessage(R.string.delete_card_dialog_message)
            .setPositiveButton(R.string.tickets_remove_card) { _, _ ->
                fragment.viewModel.guest.value?.let { fragment.viewModel.removeCard(card, it) }
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }
}
