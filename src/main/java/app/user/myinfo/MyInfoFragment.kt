/*
 * Shows and edits the signed-in user's profile: pin, alias, names, email, phone and country, plus
 * logout, save and a bid-confirmation switch. onViewCreated first wires the buttons and the
 * switch. It then loads the country list, and only after that starts observing the view model's
 * user and event streams, because showing a user needs the spinner's countries. Each user emission
 * refills the fields when a tracked field differs, and the first fill attaches text and spinner
 * listeners that record or drop per-field candidates in ProfileViewModel. Error events mark the
 * email or phone field.
 */
package app.user.myinfo

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.Spinner
import android.widget.TextView
import androidx.lifecycle.Observer
import app.attrs.ViewIds
import app.base.ui.BaseVmFragment as BaseFragment
import app.client.core.extensions.onTrimmedTextChange
import app.profile.ProfileViewModel
import app.profile.ProfileViewModel.ProfileEvent.ShowEmailError
import app.profile.ProfileViewModel.ProfileEvent.ShowPhoneError
import app.places.autocomplete.PlaceAutocompleteAdapter
import app.util.AppUtils
import app.util.SessionPrefs
import app.ui.adapter2.CountryAdapter
import app.ui.dialog.click.CountriesCallback as OnCountriesLoadedListener
import app.ui.dialog.click.bindClick
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.textfield.TextInputEditText
import com.rendarel.android.data.models.local.User
import com.rendarel.android.data.network.api_services.UserApi
import com.rendarel.android.geneticssale.R
import com.rendarel.android.objects.CountriesCollection

class MyInfoFragment : BaseFragment<ProfileViewModel>(ProfileViewModel::class, true) {


    /**
     * Last user received from userLiveData, compared against each new emission to decide whether
     * the fields must be refilled.
     */
    private var user: User? = null
    /**
     * Stays null until the country list finishes loading; spinner positions index into it.
     */
    private var countries: CountriesCollection? = null
    /**
     * Guards attachListeners so the field listeners are added only once, on the first showUser.
     */
    var listenersAttached = false
    private val layoutRes = R.layout.fragment_page_my_info

    /**
     * Compares codes ignoring case, so "us" matches "US". Falls back to index 0 when countries is
     * still null or no code matches, so an unknown country selects the first spinner entry.
     */
    private fun getCountryIndex(countryCode: String): Int {
        countries?.forEachIndexed { index, country ->
            if (country.code.lowercase() == countryCode.lowercase()) {
                return index
            }
        }

        return 0
    }

    /**
     * Each field compares its text with the view model's current user. A different value is stored
     * as a candidate under its UserParam key, and typing the original value back removes it, so
     * only fields that differ stay pending. Example: alias "abc" edited to "abcd" adds a
     * candidate, and edited back to "abc" removes it.
     */
    private fun attachListeners() {

        //ALIAS
        requireView().findViewById<TextInputEditText>(ViewIds.aliasInput)!!
            .onTrimmedTextChange { s ->
                if (viewModel.getUser().alias != s) {
                    // update view model candidate for the alias
                    viewModel.updateCandidate(UserApi.UserParam.USER_ALIAS, s)
                } else {
                    viewModel.removeCandidate(UserApi.UserParam.USER_ALIAS)
                }
            }

        //FIRST NAME
        requireView().findViewById<TextInputEditText>(ViewIds.firstNameInput)!!
            .onTrimmedTextChange { s ->
                if (viewModel.getUser().firstName != s) {
                    // update view model candidate for the first name
                    viewModel.updateCandidate(UserApi.UserParam.FIRST_NAME, s)
                } else {
                    viewModel.removeCandidate(UserApi.UserParam.FIRST_NAME)
                }
            }

        //LAST NAME
        requireView().findViewById<TextInputEditText>(ViewIds.lastNameInput)!!
            .onTrimmedTextChange { s ->
                if (viewModel.getUser().lastName != s) {
                    // update view model candidate for the last name
                    viewModel.updateCandidate(UserApi.UserParam.LAST_NAME, s)
                } else {
                    viewModel.removeCandidate(UserApi.UserParam.LAST_NAME)
                }
            }

        //EMAIL
        requireView().findViewById<TextInputEditText>(ViewIds.emailInput)!!
            .onTrimmedTextChange { s ->
                if (viewModel.getUser().email != s) {
                    // update view model candidate for the email
                    viewModel.updateCandidate(UserApi.UserParam.EMAIL, s)
                } else {
                    viewModel.removeCandidate(UserApi.UserParam.EMAIL)
                }
            }

        requireView().findViewById<TextInputEditText>(ViewIds.phoneInput)!!
            .onTrimmedTextChange { s ->
                if (viewModel.getUser().phone != s) {
                    // update view model candidate for the phone
                    viewModel.updateCandidate(UserApi.UserParam.CELL_PHONE, s)
                } else {
                    viewModel.removeCandidate(UserApi.UserParam.CELL_PHONE)
                }
            }


        //COUNTRY SPINNER
        requireView().findViewById<Spinner>(ViewIds.countrySpinner)!!
            .onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

            // A Spinner holds one OnItemSelectedListener, so this one replaces the one set in
            // setupLocation and also keeps the autocomplete's default country updated.
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                updateAutocompleteCountry(position)
                // Nothing happens until countries has loaded. A null entry or a null code leaves
                // the candidates unchanged.
                countries?.let {
                    val countryCode = it[position]
                    //updating the country code
                    if (countryCode != null) {
                        val code = countryCode!!.code
                        code?.let {
                            if (viewModel.getUser().countryCode != it) {
                                viewModel.updateCandidate(UserApi.UserParam.COUNTRY_CODE, it)
                            } else {
                                viewModel.removeCandidate(UserApi.UserParam.COUNTRY_CODE)
                            }
                        }
                    }
                }
            }
        }

        listenersAttached = true
    }

    /**
     * Points the place autocomplete's default country at the spinner's [position]. Any exception,
     * such as countries still being null or a null entry, is swallowed and the default country is
     * left as it was.
     */
    private fun updateAutocompleteCountry(position: Int) {
        try {
            PlaceAutocompleteAdapter.updateDefaultCountry(countries!![position]!!.code)
        } catch (error: java.lang.Exception) {
            //countries not initialized
        }
    }

    /**
     * Positions the spinner, without animation, on the entry matching the code, or on the first
     * entry when none matches.
     */
    private fun selectCountry(countryCode: String) {
        val countryIndex = getCountryIndex(countryCode)
        requireView().findViewById<Spinner>(ViewIds.countrySpinner)!!
            .setSelection(
                countryIndex,
                false
            )
    }

    /**
     * Fills every field from the given user and moves the spinner to the user's country; a null
     * country code is looked up as an empty string.
     */
    private fun showUser(it: User) {
        requireView().findViewById<TextView>(ViewIds.pinText)!!
            .text = it.pin
        requireView().findViewById<TextInputEditText>(ViewIds.aliasInput)!!
            .setText(it.alias)
        requireView().findViewById<TextInputEditText>(ViewIds.firstNameInput)!!
            .setText(it.firstName)
        requireView().findViewById<TextInputEditText>(ViewIds.lastNameInput)!!
            .setText(it.lastName)
        requireView().findViewById<TextInputEditText>(ViewIds.emailInput)!!
            .setText(it.email)
        requireView().findViewById<TextInputEditText>(ViewIds.phoneInput)!!
            .setText(it.userCellPhone)
        selectCountry(it.countryCode ?: "")
        // Listeners are attached only after the first fill, so the setText calls of that first
        // fill run before any field listener exists.
        if (!listenersAttached) {
            attachListeners()
        }

    }

    /**
     * The setup steps are built as lambdas and run after super.onViewCreated. Observers and
     * setupLocation wait for the country callback, so the spinner already has its adapter and list
     * when showUser selects a country.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        //setting listeners for clickable items
        val setListeners = {
            requireView().findViewById<TextView>(ViewIds.logoutText)!!
                .bindClick {
                    val title = ""
                    val messageDialog = getString(R.string.logout_dialog_message)
                    val positiveBtn = getString(R.string.ok)
                    val negativeBtn = getString(R.string.cancel)

                    // Cancel only dismisses the dialog; only OK calls viewModel.logout.
                    MaterialAlertDialogBuilder(
                        requireContext(),
                        R.style.AlertDialogHb
                    )
                        .apply {
                            setTitle(title)
                            setMessage(messageDialog)
                            setCancelable(true)
                            if (negativeBtn != null) {
                                setNegativeButton(negativeBtn) { dialog, which ->

                                }
                            }
                            setPositiveButton(positiveBtn) { dialog, which ->
                                viewModel.logout()
                            }
                            create()
                            show()
                        }
                }

            requireView().findViewById<MaterialButton>(ViewIds.saveButton)!!
                .bindClick {
                    // A save starts with no field error; a refused field shows its error again.
                    requireView().findViewById<TextInputEditText>(ViewIds.emailInput)!!.error = null
                    requireView().findViewById<TextInputEditText>(ViewIds.phoneInput)!!.error = null
                    viewModel.submitProfile()
                }

        }

        // The switch state and label are set before the change listener is attached, so restoring
        // the saved preference does not write it back. Later toggles save to SessionPrefs and swap
        // the label.
        val setUpBidConfirmations = {

            val switch = requireView().findViewById<SwitchMaterial>(ViewIds.bidConfirmationSwitch)!!
            val enabled: Boolean = SessionPrefs.isBidConfirmations()
            switch.isChecked = enabled
            switch.setText(
                if(enabled) R.string.bid_confirmations_enabled
                else R.string.bid_confirmations_disabled)

            switch.setOnCheckedChangeListener { compoundButton, isChecked ->

                SessionPrefs.setBidConfirmations(isChecked)
                compoundButton.setText(
                    if(isChecked) R.string.bid_confirmations_enabled
                    else R.string.bid_confirmations_disabled)
            }

        }

        val setUpObservers = {
            //Particularly for this screen, user is live data to be reflected as user changes
            observeLiveData(viewModel.getUserLiveData()) {

                //first observing if user has changed, so we are only showing again the info once any of its fields have changed
                if (
                    this@MyInfoFragment.user == null ||
                    this@MyInfoFragment.user!!.pin != it.pin ||
                    this@MyInfoFragment.user!!.name != it.name ||
                    this@MyInfoFragment.user!!.firstName != it.firstName ||
                    this@MyInfoFragment.user!!.lastName != it.lastName ||
                    this@MyInfoFragment.user!!.email != it.email ||
                    this@MyInfoFragment.user!!.userCellPhone != it.userCellPhone ||
                    this@MyInfoFragment.user!!.countryCode != it.countryCode
                )
                    // Refilling rewrites the field text, so it happens only on the first emission
                    // or when a compared field changed. An emission that changes only the alias,
                    // for example, leaves the fields as they are.
                    showUser(it)

                // Stored on every emission, so the next comparison is always against the latest
                // user.
                user = it

            }



            viewModel.getEvents().observe(
                viewLifecycleOwner,
                object : Observer<ProfileViewModel.ProfileEvent?> {
                    // t may be null, and the when handles only the two error types, ignoring any
                    // other event.
                    override fun onChanged(t: ProfileViewModel.ProfileEvent?) {
                        t?.let {
                            when (it) {
                                is ShowEmailError -> {
                                    // Shows the event's message on the field and focuses it, so
                                    // the user sees which input to correct.
                                    val view =
                                        requireView().findViewById<TextInputEditText>(ViewIds.emailInput)!!
                                    view.error = getString(it.messageRes)
                                    view.requestFocus()
                                }

                                is ShowPhoneError -> {
                                    val view =
                                        requireView().findViewById<TextInputEditText>(ViewIds.phoneInput)!!
                                    view.error = getString(it.messageRes)
                                    view.requestFocus()
                                }
                            }

                            // Runs after each non-null delivery; clearing posts null, which ends here.
                            viewModel.clearEvent()
                        }
                    }
                })
        }

        // Takes the step to run once countries arrive. The collection goes to the view model, the
        // fragment and a new CountryAdapter before onComplete, so later steps find all three set.
        // onComplete runs only from this callback, so if loading never reports back, observers are
        // never registered.
        val setUpDependencies = { onComplete: () -> Unit ->

            //setting countries to the spinner for selecting
            AppUtils.loadCountries(context, object : OnCountriesLoadedListener {
                override fun onCountriesLoaded(collection: CountriesCollection) {
                    viewModel.setCountries(collection)
                    this@MyInfoFragment.countries = collection
                    requireView().findViewById<Spinner>(ViewIds.countrySpinner)!!
                        .adapter = CountryAdapter(collection)

                    onComplete.invoke()
                }
            })
        }

        // Keeps the place autocomplete's default country in step with the spinner selection.
        val setupLocation = {
            //updating default country for the place autocomplete
            requireView().findViewById<Spinner>(ViewIds.countrySpinner)!!
                .onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onNothingSelected(parent: AdapterView<*>?) {

                }

                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    updateAutocompleteCountry(position)
                }

            }
        }

        super.onViewCreated(view, savedInstanceState)

        setListeners()
        setUpBidConfirmations()

        // Observers and the location listener are registered from the load callback, after the
        // spinner has its adapter.
        setUpDependencies {
            setupLocation()
            setUpObservers()
        }
    }

    override fun getLayoutId(): Int = layoutRes


    override fun onDestroyView() {
        user = null
        listenersAttached = false
        super.onDestroyView()
    }


}
