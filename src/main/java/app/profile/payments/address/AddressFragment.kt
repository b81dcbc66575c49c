/*
 * Shows the user's shipping address in an autocomplete field with place suggestions, and lets the
 * user edit and submit it through the shared ProfileViewModel. onViewCreated wires the submit
 * click, starts observing the user and attaches the suggestion adapter. Each user emission
 * refreshes the field, and the first one also installs a text watcher that turns edits into
 * pending candidate changes in the view model.
 */
package app.profile.payments.address

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import app.base.ui.BaseVmFragment as BaseFragment
import app.common.util.ViewUtils
import app.profile.ProfileViewModel
import app.places.autocomplete.PlaceAutocompleteAdapter
import app.ui.dialog.click.ClickBinder
import app.util.PlayServicesUtil
import com.rendarel.android.app.BaseApp
import com.rendarel.android.data.models.local.User
import com.rendarel.android.data.network.api_services.UserApi
import com.rendarel.android.geneticssale.R
import kotlinx.android.synthetic.main.fragment_page_address.address_autocomplete_tv
import kotlinx.android.synthetic.main.fragment_page_address.submit_button

class AddressFragment constructor() :
    BaseFragment<ProfileViewModel>(ProfileViewModel::class, true) {

    /**
     * Makes sure bind installs the text watcher only once, although every user emission reaches
     * this check.
     */
    private var addressBound: Boolean = false

    /**
     * Last user seen by the observer. It is null until the first emission, which forces the field
     * to be filled.
     */
    private var user: User? = null

    @LayoutRes
    override fun getLayoutId(): Int {
        return R.layout.fragment_page_address
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        bindViews()
        observeViewModel()
        setupAutoCompleteTextView()
    }

    private fun bindViews() {
        /**
         * Used as a submit button.
         */
        val update: (View) -> Unit = {
            viewModel.submitProfile()
        }
        ClickBinder.onClick(submit_button, update)
    }

    private fun observeViewModel() {
        /**
         * Refreshes the address field when the shipping address changes and binds the
         * text watcher on the first emitted user.
         */
        observe(viewModel.getUserLiveData()) { newUser ->
            if (user == null ||
                (user!!.shippingAddress != newUser.shippingAddress)
            ) {
                // This step is skipped when the shipping address is unchanged, so updates to other
                // user fields don't overwrite text being typed.
                ViewUtils.setTextIfChanged(
                    address_autocomplete_tv,
                    newUser.shippingAddress
                )
            }
            // This runs after the first fill, so the watcher is not yet attached when the saved
            // address is first written into the field.
            if (!addressBound) {
                bind()
            }
            user = newUser
        }
    }

    private fun bind() {
        /**
         * Stores an edited address as a candidate, or drops the candidate when the text
         * matches the saved shipping address.
         */
        val addressTextWatcher: (String) -> Unit = ({ text ->
            if (viewModel.getUser().shippingAddress != text) {
                // With a saved address "A", typing "AB" records a candidate, and deleting back to
                // "A" removes it. An unchanged field leaves nothing pending.
                viewModel.updateCandidate(UserApi.UserParam.SHIPPING_ADDRESS, text)
            } else {
                viewModel.removeCandidate(UserApi.UserParam.SHIPPING_ADDRESS)
            }
        })
        ViewUtils.setOnTextChanged(
            address_autocomplete_tv,
            addressTextWatcher
        )
        addressBound = true
    }

    private fun setupAutoCompleteTextView() {
        address_autocomplete_tv.run {
            // Suggestions come from BaseApp.placesClient, with PlayServicesUtil.usBounds passed as
            // the bounds.
            setAdapter(
                PlaceAutocompleteAdapter(
                    requireContext(),
                    BaseApp.placesClient,
                    PlayServicesUtil.usBounds
                )
            )
        }
    }
}
