/*
 * Lets the user type a code sent by SMS to the phone number passed in the arguments, then logs in
 * with that code as the password and the passed email as the username. The arguments arrive as a
 * parcelable LaunchParams, which newInstance stores under a fixed key and onViewCreated reads
 * back. The fragment observes the view model's SMS and login statuses. A failed SMS request shows
 * a toast, while a failed login shows a message and resets the code field. A successful login
 * notifies the host activity and then invalidates the registration state. Resend reuses the view
 * model's last SMS request.
 */
package app.register.fragment.link

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.widget.TextView
import android.widget.Toast
import app.attrs.ViewIds
import app.common.util.DialogUtils
import app.register.fragment.base.BaseRegisterFragment
import app.registration.viewmodel.RegistrationViewModel
import app.state2.RegistrationState
import app.ui.dialog.click.bind
import com.rendarel.android.geneticssale.R
import com.rendarel.android.ui.PinCodeView

class PinCodeFragment : BaseRegisterFragment() {

    override val layoutResId = R.layout.fragment_enter_pin_code

    /**
     * This is a getter, so obtainViewModel() is called on every access rather than once.
     */
    private val viewModel: RegistrationViewModel
        get() = obtainViewModel()

    private lateinit var launchParams: LaunchParams

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The key must match the one used in newInstance, and a fragment created without these
        // arguments throws an exception here.
        launchParams = arguments?.getParcelable("com.rendarel.android.screens.activities.register.fragments.LPK")
            ?: throw RuntimeException("For creating instance please use static method with arguments!")

        requireView<TextView>(ViewIds.pinCodeTitleText).run {
            text = getString(R.string.pin_code_title, launchParams.phoneNumber)
        }

        requireView<TextView>(ViewIds.backButton).bind { registerActivity.callSuperOnBackPressed() }
        requireView<TextView>(ViewIds.resendCodeButton).bind { viewModel.resendSmsCode() }

        viewModel.smsStatus.observeData {
            when (it) {
                is RegistrationState.RequestSmsCodeStatus.Failed -> {
                    Toast.makeText(requireContext(), it.errorMessage, Toast.LENGTH_SHORT).show()
                }
                else -> Unit
            }
        }

        viewModel.loginStatus.observeData {
            when (it) {
                is RegistrationState.LoginStatus.Success -> {
                    registerActivity.onLoginSucceeded()
                    viewModel.invalidateRegistrationState()
                }
                is RegistrationState.LoginStatus.Failed -> {
                    DialogUtils.showToastFromFragment(this, it.errorMessage)
                    requireView<PinCodeView>(ViewIds.pinCodeView).run {
                        clearAll()
                        // After a failed login the field is emptied and animated back in, which
                        // undoes the animateOut run when the code was entered.
                        animateIn()
                    }
                }
                else -> Unit
            }
        }

        requireView<PinCodeView>(ViewIds.pinCodeView)
            .setOnPinCodeEnteredListener(object : PinCodeView.OnPinCodeEnteredListener {
                override fun onPinCodeEntered(pinCode: String) {
                    requireView<PinCodeView>(ViewIds.pinCodeView).run {
                        hideKeyboard(this)
                        animateOut()
                    }
                    // The entered code is sent as the password and the email from the arguments as
                    // the username.
                    viewModel.startLogin(launchParams.email, pinCode)
                }
            })

    }

    class LaunchParams(
        val phoneNumber: String,
        val email: String
    ) : Parcelable {
        override fun describeContents() = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(phoneNumber)
            parcel.writeString(email)
        }


        class LaunchParamsCreator : Parcelable.Creator<LaunchParams> {
            /**
             * The reads must follow the write order in writeToParcel, phone number then email, and
             * a null string throws through the !! operator.
             */
            override fun createFromParcel(parcel: Parcel) = LaunchParams(parcel.readString()!!, parcel.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<LaunchParams>(size)

        }

        companion object {
            @JvmField
            val CREATOR = LaunchParamsCreator()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    companion object PinCodeFragmentFactory {
        fun newInstance(phoneNumber: String, email: String): PinCodeFragment {
            return PinCodeFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(
                        "com.rendarel.android.screens.activities.register.fragments.LPK",
                        LaunchParams(phoneNumber, email)
                    )
                }
            }
        }
    }
}
