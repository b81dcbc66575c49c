/*
 * Lets the user add or edit a ticket guest's first name, last name, email and phone, then sends
 * the edited copy to TicketsViewModel. start() puts the Guest in a parcelable LaunchParams extra.
 * onCreate reads it, binds the buttons and fills the form, then either locks the form or attaches
 * watchers that gate the save button, and then observes the view model's status. initialGuest must
 * be assigned before checkEmail runs, because populateForm reads it. On success the form is
 * refilled from the returned guest and the screen closes.
 */
package com.rendarel.android.screens.activities.add_edit_ticket_guest_info

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.rendarel.android.data.models.local.Guest
import com.rendarel.android.geneticssale.R
import app.base.ui.BaseViewModelActivity
import app.ui.dialog.click.bindClick
import app.common.util.ResourceUtils
import app.common.util.getString
import app.common.util.getStringRes
import app.common.util.hasText
import app.common.util.isValidEmail
import androidx.core.widget.doAfterTextChanged
import app.state2.TicketsState
import app.tickets.TicketsViewModel
import app.util.SessionPrefs
import kotlinx.android.synthetic.main.activity_add_edit_ticket_guest_info.*

class AddEditTicketGuestInfoActivity :
    BaseViewModelActivity<TicketsViewModel>(TicketsViewModel::class) {

    override fun getLayoutId() = R.layout.activity_add_edit_ticket_guest_info

    override fun getThemeColor() =
        ResourceUtils.getColor(R.color.green_blue_light_transparent)

    private var launchParams: LaunchParams? = null
    // Baseline guest: it fills the form, detects unsaved changes, and is replaced by the guest
    // returned on a successful update.
    private lateinit var initialGuest: Guest

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        fun readLaunchParams()
        {
            val hasLaunchParams = intent.hasExtra(LPK)
            if (hasLaunchParams) {
                val lp = intent.getParcelableExtra<LaunchParams>(LPK)

                // A non-null parcel becomes both the launch params and the baseline guest.
                if (lp != null) {
                    launchParams = lp
                    initialGuest = lp.guest
                } else {
                    finish()
                }
            }
        }

        fun bindClicks()
        {
            bindClick(ivBack){ finish() }
            bindClick(btnCancel){ finish() }
            bindClick(btnSave){ saveGuestInfo() }
        }

        fun checkEmail()
        {
            // The form is filled before watchers are attached, so these setText calls do not
            // trigger updateButtonState, and save starts disabled.
            populateForm()
            // The signed-in user's own guest entry cannot be edited here
            if (initialGuest.email == SessionPrefs.getUserEmail())
            {
                disableFields()
            }
            else
            {
                watchTextChanges()
                // The error appears only when focus leaves a non-empty field holding an invalid
                // email; an empty email is allowed, as in updateButtonState.
                etEmail.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                    if (!hasFocus && !isValidEmail(etEmail) && hasText(etEmail))
                        etEmail.error = getStringRes(R.string.invalid_email)
                }

            }
        }

        fun observeStatus()
        {
            observeLiveData(viewModel.status) { result ->
                when (result) {
                    is TicketsState.GuestUpdateStatus.Loading -> {
                        showLoading()
                    }
                    is TicketsState.GuestUpdateStatus.Succeed -> {
                        hideLoading()
                        // Refilling from the returned guest makes fields equal the new baseline,
                        // so attached watchers recompute and leave save disabled.
                        initialGuest = result.guest
                        populateForm()
                        // Called after both success and failure, before the screen closes or the
                        // user retries.
                        viewModel.invalidateGuestInfo()
                        finish()
                    }
                    is TicketsState.GuestUpdateStatus.Failed -> {
                        hideLoading()
                        viewModel.invalidateGuestInfo()
                    }
                    else -> Unit
                }
            }
        }

        readLaunchParams()

        bindClicks()

        checkEmail()

        observeStatus()

    }

    private fun watchTextChanges() {

        // Saving needs a first and last name other than the placeholder, a valid or empty email, and some change
        fun updateButtonState() {
            // For example, first "Guest" and last "Smith" keeps save disabled even when edited;
            // first "Ann", last "Lee", email "a@" also stays disabled unless "a@" passes
            // isValidEmail; clearing the email field is accepted.
            btnSave.isEnabled =
                etFirstName.getString().isNotEmpty()
                        && etLastName.getString().isNotEmpty() && etFirstName.getString() != "Guest"
                        && (etEmail.getString().isEmpty() || isValidEmail(etEmail)) && (
                        etFirstName.getString() != initialGuest.firstName
                                || etLastName.getString() != initialGuest.lastName
                                || etEmail.getString() != initialGuest.email
                                || etPhone.getString() != initialGuest.phone
                        )
        }

        etFirstName.doAfterTextChanged {
            updateButtonState()
        }

        etLastName.doAfterTextChanged {
            updateButtonState()
        }

        etEmail.doAfterTextChanged {
            updateButtonState()
        }

        etPhone.doAfterTextChanged {
            updateButtonState()
        }
    }

    private fun disableFields()
    {
        etFirstName.isEnabled = false
        etLastName.isEnabled = false
        etEmail.isEnabled = false
        etPhone.isEnabled = false
        btnSave.isEnabled = false
        // Shows the disclaimer that explains why the locked fields cannot be edited.
        if (tvDisclaimer.visibility != View.VISIBLE)
            tvDisclaimer.visibility = View.VISIBLE
    }

    private fun populateForm()
    {
            etFirstName.setText(initialGuest.firstName)
            etLastName.setText(initialGuest.lastName)
            etEmail.setText(initialGuest.email)
            etPhone.setText(initialGuest.phone)
            // A guest whose isInformationComplete() is true gets the edit title and "save changes"
            // label; otherwise the add wording is used.
            tvTitle.text = if (initialGuest.isInformationComplete())
                getStringRes(R.string.title_edit_guest_info)
            else
                getStringRes(R.string.title_add_guest_info)
            btnSave.text =  if (initialGuest.isInformationComplete())
                getStringRes(R.string.btn_save_changes)
            else
                getStringRes(R.string.save_info)
            // Always left disabled here; only watchers in editable mode can enable it again.
            btnSave.isEnabled = false
    }

    private fun saveGuestInfo() {
        // copy keeps every other Guest property from the baseline and replaces only the four form
        // fields, using the text exactly as getString returns it.
        val newGuest =  initialGuest.copy(
            firstName = etFirstName.getString(),
            lastName = etLastName.getString(),
            email = etEmail.getString() ,
            phone = etPhone.getString()
        )

        viewModel.updateGuestInfo(newGuest)
    }

    // Carries the guest through the Intent by delegating to Guest's own Parcelable code.
    class LaunchParams ( val guest : Guest) : Parcelable {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // flags is ignored and 0 is passed on to Guest.
            guest.writeToParcel(parcel,0)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<LaunchParams> {
            override fun createFromParcel(parcel: Parcel): LaunchParams {
                // Reads with Guest.CREATOR, matching the single write in writeToParcel.
                return LaunchParams(Guest.CREATOR.createFromParcel(parcel))
            }

            override fun newArray(size: Int): Array<LaunchParams?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Equality and hashCode depend only on the wrapped guest.
         */
        override fun equals(other: Any?) : Boolean =  this === other ||
                other is LaunchParams &&
                guest == other.guest


        override fun hashCode(): Int {
            return guest.hashCode()
        }

        override fun toString(): String {
            return "LaunchParams(guest=$guest)"
        }


    }
    companion object {

        /**
         * Extra key shared by start() and readLaunchParams.
         */
        private const val LPK = "com.rendarel.android.screens.activities.add_edit_ticket_guest_info.LPK"

        /**
         * Entry point for callers: builds the explicit Intent with the guest wrapped in
         * LaunchParams.
         */
        fun start(context: Context, guest: Guest ) {
            val intent = Intent(context, AddEditTicketGuestInfoActivity::class.java)
             intent.putExtra(LPK, LaunchParams(guest))
            context.startActivity(intent)
        }
    }


}
