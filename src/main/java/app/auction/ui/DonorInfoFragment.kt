/*
 * Collects donor details in a bottom sheet that shares AdminToolsViewModel. When the view is
 * created, each text field and the country picker are filled from the DonorInfoPrefs properties.
 * Pressing the next button copies the fields back into those properties, dismisses the sheet and
 * asks the view model to open the add-item screen. The picker falls back to auto-detection
 * whenever no usable code is stored.
 */
package app.auction.ui

import android.os.Bundle
import android.view.View
import app.base.ui.BaseBottomSheetFragment as BaseFragment
import app.auction.ui.admin.AdminToolsViewModel
import app.ui.dialog.click.bind
import app.util.DonorInfoPrefs
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.rendarel.android.geneticssale.R
import com.hbb20.CountryCodePicker

class DonorInfoFragment : BaseFragment<AdminToolsViewModel>(AdminToolsViewModel::class, true) {

    override val layoutResId = R.layout.fragment_donor_info

    override val titleResId = R.string.donor_info_title

    /**
     * Every field is written, including empty ones, so clearing a field stores an empty string
     * rather than keeping the old value.
     */
    private fun submitDonorInfo() {
        with (requireView().findViewById<TextInputEditText>(R.id.firstNameEditText)!!.text.toString()) {
            DonorInfoPrefs.name = this
        }
        with (requireView().findViewById<TextInputEditText>(R.id.lastNameEditText)!!.text.toString()) {
            DonorInfoPrefs.lastName = this
        }
        with (requireView().findViewById<TextInputEditText>(R.id.emailEditText)!!.text.toString()) {
            DonorInfoPrefs.email = this
        }
        with (requireView().findViewById<TextInputEditText>(R.id.phoneEditText)!!.text.toString()) {
            DonorInfoPrefs.phone = this
        }
        with (requireView().findViewById<TextInputEditText>(R.id.companyEditText)!!.text.toString()) {
            DonorInfoPrefs.company = this
        }
        // Phone is read after it was written above, so this check reflects the current input; with
        // an empty phone, the previously stored countryCode is left as it was.
        with (DonorInfoPrefs) {
            if (!phone.isNullOrEmpty()) {
                countryCode = requireView().findViewById<CountryCodePicker>(R.id.countryCodePicker)!!.selectedCountryCode
            }
        }
        dismiss()
        viewModel.openAddItemMain()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with (DonorInfoPrefs.name) {
            requireView().findViewById<TextInputEditText>(R.id.firstNameEditText)!!.setText(this)
        }
        with (DonorInfoPrefs.lastName) {
            requireView().findViewById<TextInputEditText>(R.id.lastNameEditText)!!.setText(this)
        }
        with (DonorInfoPrefs.email) {
            requireView().findViewById<TextInputEditText>(R.id.emailEditText)!!.setText(this)
        }
        with (DonorInfoPrefs.phone) {
            requireView().findViewById<TextInputEditText>(R.id.phoneEditText)!!.setText(this)
        }
        with (DonorInfoPrefs.company) {
            requireView().findViewById<TextInputEditText>(R.id.companyEditText)!!.setText(this)
        }
        // A stored code such as "44" becomes setCountryForPhoneCode(44). A value like "abc" makes
        // toInt throw, and that, or any exception from the picker, falls back to auto-detection,
        // as does a null or empty code.
        with (DonorInfoPrefs) {
            if (!countryCode.isNullOrEmpty()) {
                try {
                    requireView().findViewById<CountryCodePicker>(R.id.countryCodePicker)!!.setCountryForPhoneCode(countryCode!!.toInt())
                } catch (e: Exception) {
                    requireView().findViewById<CountryCodePicker>(R.id.countryCodePicker)!!.setAutoDetectedCountry(true)
                }
            } else {
                requireView().findViewById<CountryCodePicker>(R.id.countryCodePicker)!!.setAutoDetectedCountry(true)
            }
        }
        requireView().findViewById<MaterialButton>(R.id.donorInfoNextButton)!!.bind {
            submitDonorInfo()
        }
    }
}
