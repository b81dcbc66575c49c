/*
 * Lets the user pick a shipping address from a place-autocomplete field and save it through
 * ProfileViewModel. The save button sends any non-empty text to updateShippingAddress. The view
 * model's updateStatus then shows or hides the rlProgress overlay. On success the screen sets
 * RESULT_OK and closes; on failure it sets RESULT_CANCELED and stays open. The overlay's
 * visibility also serves as the busy flag that onBackPressed checks, so back is blocked while a
 * save runs.
 */
package com.rendarel.android.screens.activities.add_shipping_address

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.rendarel.android.app.BaseApp
import com.rendarel.android.geneticssale.R
import app.base.BaseActivity
import app.util.PlayServicesUtil
import app.state2.ProfileState
import app.ui.profile.ProfileViewModel
import app.places.autocomplete.PlaceAutocompleteAdapter
import app.common.util.getStringRes
import app.common.util.getString as getTextString
import app.common.util.setTextIfChanged
import app.common.util.DialogUtils.showShortToast
import app.ui.dialog.click.clickBinding

class AddShippingAddressActivity : BaseActivity<ProfileViewModel>(ProfileViewModel::class) {
    override val layoutId = R.layout.activity_new_add_shipping_address
    private var address: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        val mToolbar = (findViewById<MaterialToolbar>(R.id.toolbar))!!.apply {
            setSupportActionBar(this)
            setNavigationIcon(R.drawable.ic_close_white)
            this@AddShippingAddressActivity.title = getString(R.string.shipping_address)
        }

        viewModel.initializeState()

        mToolbar.setNavigationOnClickListener { finish() }
        findViewById<MaterialButton>(R.id.btnSaveAddress)!!.clickBinding {
            findViewById<AppCompatAutoCompleteTextView>(R.id.etSearchAutoComplete)!!.apply {
                // Blank text is ignored, so pressing save with an empty field sends no update at
                // all.
                if (getTextString().isNotEmpty()) {
                    viewModel.updateShippingAddress(getTextString())
                }
            }
        }

        // The address property starts empty, so an empty observed value leaves the field untouched
        // and any other value is written into it.
        observeLiveData(viewModel.shippingAddress) { address ->
            if (address != this@AddShippingAddressActivity.address) {
                setTextIfChanged(findViewById<AppCompatAutoCompleteTextView>(R.id.etSearchAutoComplete)!!, address)
            }
        }

        observeLiveData(viewModel.updateStatus) {
            when (it) {
                is ProfileState.AddressUpdateStatus.Loading -> {
                    findViewById<View>(R.id.rlProgress)!!.apply {
                        // Making rlProgress visible also makes onBackPressed ignore back presses
                        // until a Success or Failure hides it again.
                        if (visibility != View.VISIBLE) visibility = View.VISIBLE
                    }
                }
                is ProfileState.AddressUpdateStatus.Success -> {
                    findViewById<View>(R.id.rlProgress)!!.apply {
                        if (visibility != View.GONE) visibility = View.GONE
                    }
                    // The overlay is hidden above, before onBackPressed runs; otherwise the back
                    // guard would see it visible and the screen would not close.
                    showShortToast(this@AddShippingAddressActivity, getStringRes(R.string.shipping_address_updated))
                    setResult(Activity.RESULT_OK)
                    viewModel.invalidateUpdateStatus()
                    onBackPressed()
                }
                is ProfileState.AddressUpdateStatus.Failure -> {
                    findViewById<View>(R.id.rlProgress)!!.apply {
                        if (visibility != View.GONE) visibility = View.GONE
                    }
                    // The screen stays open so the user can edit and retry; if they then leave
                    // with back, the caller still receives RESULT_CANCELED.
                    setResult(Activity.RESULT_CANCELED)
                    viewModel.invalidateUpdateStatus()
                }
                else -> Unit
            }
        }

        // Suggestions come from the app-wide placesClient, limited to PlayServicesUtil.usBounds.
        findViewById<AppCompatAutoCompleteTextView>(R.id.etSearchAutoComplete)!!.setAdapter(
            PlaceAutocompleteAdapter(this, BaseApp.placesClient, PlayServicesUtil.usBounds)
        )
    }

    override fun onBackPressed() {
        // Back is ignored while the update is in progress
        if (findViewById<View>(R.id.rlProgress)!!.visibility != View.VISIBLE) {
            super.onBackPressed()
        }
    }

    companion object {
        /**
         * Pass the same requestCode the caller checks in onActivityResult; it gets RESULT_OK only
         * after a successful save.
         */
        fun start(activity: Activity, requestCode: Int) {
            activity.startActivityForResult(Intent(activity, AddShippingAddressActivity::class.java), requestCode)
        }
    }
}
