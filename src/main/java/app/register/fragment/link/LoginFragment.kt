/*
 * Drives a sign-up form that collects names, email, the editPass field, a country and, when
 * isGeneticsSale() is true, an address, then asks the view model to send an SMS code. The country
 * list loads asynchronously. Once it arrives, the spinner is set from fragment arguments if
 * present, otherwise from the view model's recognised country. With arguments present, the form is
 * also validated and submitted automatically. Each submit stores a fresh UUID in requestId, and
 * the SMS status observer acts only on results carrying that taskId. The registration flag
 * observer refreshes button enablement and the offline banner.
 */
package app.register.fragment.link

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.text.InputFilter
import android.text.Spanned
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.Toast
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.rendarel.android.app.BaseApp
import com.rendarel.android.geneticssale.R
import com.rendarel.android.objects.CountriesCollection
import com.rendarel.android.objects.Country
import kotlinx.android.synthetic.main.fragment_login.*
import app.common.util.getStringRes
import app.common.util.hasText
import app.common.util.ChatListUtils
import app.common.util.AppFlags.isGeneticsSale
import app.common.util.isValidEmail
import app.common.util.isValidPhone
import app.common.util.getString
import app.common.util.addTextChangedListener
import app.util.AppUtils
import app.util.PlayServicesUtil as PlaceBounds
import app.state2.RegistrationState
import app.places.autocomplete.PlaceAutocompleteAdapter
import app.ui.adapter2.CountryAdapter
import app.ui.dialog.click.ClickBinder
import app.ui.dialog.click.CountriesCallback as OnCountriesLoadedListener
import app.register.fragment.base.BaseRegisterFragment
import java.util.UUID

class LoginFragment : BaseRegisterFragment() {
    override val layoutResId: Int = R.layout.fragment_login
    /**
     * Assigned only inside the countries-loaded callback, and setupSpinnerListener runs only from
     * combined(), which that callback calls afterwards.
     */
    private lateinit var countries: CountriesCollection
    /**
     * Filled from the fragment arguments in onViewCreated; it stays null for newInstance(), and
     * then combined() skips the automatic submit.
     */
    private var args: RegistrationArgs? = null

    /**
     * Empty until the first submit, so any status whose taskId differs from the current value is
     * ignored by the status observer.
     */
    private var requestId: String = ""

    private var countryAdapter: CountryAdapter? = null

    // Rejects input that is exactly ". "
    object DotSpaceInputFilter : InputFilter {
        /**
         * Returning "" drops the inserted text, while null keeps it. The comparison covers the
         * whole inserted chunk, so ". " inserted at once is dropped, but "." then " " typed
         * separately both pass.
         */
        override fun filter(
            source: CharSequence,
            start: Int,
            end: Int,
            dest: Spanned,
            dstart: Int,
            dend: Int
        ): CharSequence? {
            return if (source == ". ") {
                ""
            } else null
        }
    }

    /**
     * Sends a request only when online and never checks the button state itself. requestId is
     * replaced before the call, so results of any earlier submit no longer match. state and zip
     * come from args and are null without them. The cast requires the spinner to hold a Country.
     */
    private fun submitForm() {
        if (isOnline) {
            requestId = UUID.randomUUID().toString()
            viewModel().requestSmsCode(
                firstName = editFirstName.getString(),
                lastName = editLastName.getString(),
                phoneNumber = editPass.getString(),
                countryCode = (spinnerCountryCode.selectedItem as Country).code,
                email = editEmail2.getString(),
                shippingAddress = editAddress.getString(),
                guestGuid = args?.getState(),
                auctionGuid = args?.getPhone(),
                taskId = requestId
            )
        }
    }


    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Example: with isGeneticsSale() false, a blank address still allows enabling, since the
        // address rule short-circuits to true.
        fun updateButton() {
            buttonCreateLogin.isEnabled =
                hasText(editFirstName) && hasText(editLastName) &&
                        isValidEmail(editEmail2) && isValidPhone(editPass) &&
                        spinnerCountryCode.selectedItem is Country &&
                        (!isGeneticsSale() || hasText(editAddress))
            // Queries connectivity; the result is not used here
            isOnline
        }

        // Copies the chosen country's code into PlaceAutocompleteAdapter.defaultCountry, a shared
        // static setting. The countries collection is indexed by spinner position, so adapter
        // order must match the collection.
        fun setupSpinnerListener() {
            spinnerCountryCode.onItemSelectedListener = object :
                AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // Any exception from the lookup leaves defaultCountry unchanged.
                    try {
                        PlaceAutocompleteAdapter.updateDefaultCountry(countries[position].code)
                    } catch (e: java.lang.Exception) {
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
        }

        // Called once the spinner selection has been set. When args exist, it refreshes the button
        // and, if the button is enabled, submits without waiting for a click.
        fun combined() {
            if (args != null) {
                updateButton()
                if (buttonCreateLogin.isEnabled) submitForm()
            }
            setupSpinnerListener()
        }

        // Called from the registration flag observer, so the banner follows each flag emission.
        fun updateConnectionAlert() {
            if (isOnline) {
                topAlertView.hide()
            } else {
                topAlertView.showWarning(R.string.no_internet_warning)
            }
        }

        // Shows the address field and one logo in one mode and hides them in the other. Each guard
        // writes only when the current visibility differs.
        if (isGeneticsSale()) {
            if (!imageLogo.isVisible)
                imageLogo.isVisible = true
            if (!imageLogoRendarel.isGone)
                imageLogoRendarel.isGone =
                    true
            if (!editAddress.isVisible)
                editAddress.isVisible = true

            buttonCreateLogin.setText(getStringRes(R.string.login))
        } else {
            if (!imageLogo.isGone)
                imageLogo.isGone =
                    true
            if (!imageLogoRendarel.isVisible)
                imageLogoRendarel.isVisible =
                    true
            if (!editAddress.isGone)
                editAddress.isGone = true
        }

        // Must be read here, before the countries callback and combined() consult args.
        args =
            arguments?.getParcelable(PARCELABLE_KEY)
        // Prefills the editable fields only; country, state and phone are used later, by the
        // spinner selection and by submitForm.
        args?.let {
            editFirstName.setText(it.getFirstName())
            editLastName.setText(it.getLastName())
            editEmail2.setText(it.getEmail2())
            editPass.setText(it.getPassword())
        }

        editFirstName.addTextChangedListener({ updateButton() })
        editLastName.addTextChangedListener({ updateButton() })
        editAddress.addTextChangedListener({ updateButton() })
        editAddress.setAdapter(
            PlaceAutocompleteAdapter(
                requireContext(),
                BaseApp.placesClient,
                PlaceBounds.usBounds
            )
        )

        editEmail2.addTextChangedListener({ updateButton() })
        editPass.addTextChangedListener({ updateButton() })
        // The error is set only when focus leaves an invalid email; nothing here clears it.
        editEmail2.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                if (!isValidEmail(editEmail2)) {
                    editEmail2.error = getString(R.string.invalid_email)
                }
            }
        }
        // Assigning the array replaces any filters already on the field rather than adding to
        // them.
        editEmail2.filters = arrayOf(DotSpaceInputFilter)

        // A country from the arguments wins, and the return skips observing the recognised
        // country. Otherwise selection waits for recogniseCountry to emit.
        AppUtils.loadCountries(context, object : OnCountriesLoadedListener {
            override fun onCountriesLoaded(collection: CountriesCollection) {
                countries = collection

                countryAdapter = CountryAdapter(countries).apply {
                    setDisabled(true)
                    spinnerCountryCode.adapter = this
                }

                args?.getCountry()?.let {
                    spinnerCountryCode.setSelection(
                        ChatListUtils.indexOfCountry(countries,
                            it
                        )
                    )
                    combined()
                    return
                }

                observe(viewModel().recogniseCountry()) { countryCode ->
                    spinnerCountryCode.setSelection(
                        ChatListUtils.indexOfCountry(countries,
                            countryCode
                        )
                    )
                    // Clears the recognised country after use, so the same value is not reapplied
                    // on a later emission.
                    viewModel().invalidateRecognisedCountry()
                    combined()
                }
            }
        })

        ClickBinder.bind(buttonCreateLogin) {
            submitForm()
        }
        // On Done with the button enabled, it clicks the button and returns false. Every other
        // case returns true, marking the action as consumed; for example, Done with a disabled
        // button does nothing further.
        editPass.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (buttonCreateLogin.isEnabled) {
                    buttonCreateLogin.performClick()
                    return@setOnEditorActionListener false
                }
            }
            return@setOnEditorActionListener true
        }

        // Both branches handle only statuses whose taskId matches requestId, then invalidate the
        // status so a re-delivered value is not handled twice.
        observe(viewModel().smsStatus) { status ->
            when (status) {
                is RegistrationState.RequestSmsCodeStatus.Succeeded -> {
                    if (status.taskId == requestId) {
                        // Passes the selected country's phoneCode joined with the editPass text,
                        // plus the email from the server response.
                        registerActivity.showCredentials(
                            (spinnerCountryCode.selectedItem as Country).phoneCode + editPass.getString(),
                            status.response?.email.orEmpty()
                        )
                        viewModel().invalidateSmsCodeStatus()
                    }
                }
                is RegistrationState.RequestSmsCodeStatus.Failed -> {
                    if (status.taskId == requestId) {
                        Toast.makeText(
                            requireContext(),
                            status.errorMessage,
                            Toast.LENGTH_SHORT
                        ).show()
                        viewModel().invalidateSmsCodeStatus()
                    }
                }
                else -> Unit
            }
        }

        // The flag's value is not read; every emission refreshes both the button and the banner.
        observe(viewModel().isInternetAvailable) {
            updateButton()
            updateConnectionAlert()
        }
    }

    companion object {
        /**
         * The same key is written by newInstanceWithArgs and read in onViewCreated.
         */
        private const val PARCELABLE_KEY =
            "com.rendarel.android.screens.activities.register.fragments.IPK"

        fun newInstance() =
            LoginFragment()

        /**
         * A fragment built here submits automatically once countries load when its fields are
         * valid, because args is non-null.
         */
        fun newInstanceWithArgs(
            firstName: String?,
            lastName: String?,
            password: String?,
            email2: String?,
            country: String?,
            state: String?,
            phone: String?
        ) =
            LoginFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(
                        PARCELABLE_KEY,
                        RegistrationArgs(firstName, lastName, password, email2, country, state, phone)
                    )
                }
            }
    }

    /**
     * Carries the prefill values through the fragment arguments. The field order in writeToParcel
     * must match the read order in the Parcel constructor.
     */
    class RegistrationArgs(
        private val firstName: String?,
        private val lastName: String?,
        private val password: String?,
        private val email2: String?,
        private val country: String?,
        private val state: String?,
        private val phone: String?
    ) : Parcelable {
        /**
         * Reads the seven strings in exactly the order writeToParcel writes them; reordering
         * either side would shift every value into the wrong field.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
        )

        fun getFirstName(): String? {
            return this.firstName
        }

        fun getLastName(): String? {
            return this.lastName
        }

        fun getPassword(): String? {
            return this.password
        }

        fun getEmail2(): String? {
            return this.email2
        }

        fun getCountry(): String? {
            return this.country
        }

        fun getState(): String? {
            return this.state
        }

        fun getPhone(): String? {
            return this.phone
        }

        /**
         * Returns 0 because no file descriptors are written.
         */
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(
            dest: Parcel,
            flags: Int
        ) {
            dest.writeString(this.firstName)
            dest.writeString(this.lastName)
            dest.writeString(this.password)
            dest.writeString(this.email2)
            dest.writeString(this.country)
            dest.writeString(this.state)
            dest.writeString(this.phone)
        }

        /**
         * The CREATOR object is what the Parcelable mechanism uses to rebuild instances when
         * getParcelable reads them back.
         */
        companion object CREATOR :
            Parcelable.Creator<RegistrationArgs> {
            override fun createFromParcel(parcel: Parcel): RegistrationArgs {
                return RegistrationArgs(parcel)
            }

            override fun newArray(size: Int): Array<RegistrationArgs?> {
                return arrayOfNulls<RegistrationArgs>(size)
            }
        }
    }
}
