/*
 * Shows the not-allowed screen of the registration flow for a login link and lets the user request
 * a new link or start over. It reads the user GUID from its arguments, binds both buttons, then
 * observes the shared view model's login result. Success switches the screen to a link-sent state.
 * Failed shows a toast with the error and restores the not-allowed state. After either outcome the
 * result is invalidated so it is not handled twice. Instances must come from newInstance, which
 * puts the GUID into the arguments.
 */
package app.register.fragment.link

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import app.attrs.ViewIds
import app.common.util.DialogUtils
import app.common.util.CommonUtils.bundlePutString
import androidx.core.view.isGone
import app.common.util.getDrawable
import androidx.core.view.isVisible
import app.register.fragment.base.BaseRegisterFragment
import app.state2.RegistrationState
import app.ui.dialog.click.bindClick
import com.rendarel.android.geneticssale.R

class LoginLinkFragment : BaseRegisterFragment() {

    override val layoutResId = R.layout.fragment_not_allowed

    /**
     * The getter resolves the activity-scoped view model on each access.
     */
    private val viewModel get() = obtainViewModel()


    private lateinit var userGuid: String

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupArguments runs before bindButtons, so userGuid is initialised before the send-link
        // click can use it.
        setupArguments()
        bindButtons()
        observeLoginState()

    }

    private fun observeLoginState() {
        viewModel.loginResult.observeWith {
            when (it) {
                is RegistrationState.AutoLoginStatus.Success -> {
                    showLinkSentState()
                    // Resetting the status after handling stops the same result from firing again,
                    // for example when a recreated view attaches a new observer and LiveData
                    // redelivers the last value.
                    viewModel.invalidateLoginLinkStatus()
                }

                is RegistrationState.AutoLoginStatus.Failed ->  {
                    showNotAllowedState(it.errorMessage)
                    viewModel.invalidateLoginLinkStatus()
                }

                else -> Unit
            }
        }
    }

    private fun setupArguments() {
        // Throws IllegalArgumentException when the fragment was not created through newInstance.
        require(arguments != null) { "For creating instance please use static method!" }
        // A missing key yields the empty default, which hides the send button.
        arguments?.getString(USER_GUID, "")?.let { ugk ->
            userGuid = ugk
            // Without a user GUID there is nothing to send a new link for
            if (userGuid.isEmpty()) requireView<Button>(ViewIds.btnSendLink)
                .isGone = true
        }
    }

    private fun bindButtons() {
        requireView<Button>(ViewIds.btnStartOver).bindClick {
            registerActivity.finishAuthFlow()
        }
        requireView<Button>(ViewIds.btnSendLink).bindClick {
            viewModel.requestLoginLink(userGuid)
        }
    }

    private fun showLinkSentState() {
        // Hides the not-allowed group; showNotAllowedState makes it visible again.
        requireView<Group>(ViewIds.groupNotAllowed).isGone = true
        requireView<TextView>(ViewIds.tvTitle).text = getString(R.string.login_link_sent)
        requireView<TextView>(ViewIds.tvHint).text = getString(R.string.login_link_sent_hint)
        requireView<Button>(ViewIds.btnStartOver).text = getString(R.string.go_back)
        requireView<ImageView>(ViewIds.ivStatus).setImageDrawable(getDrawable(R.drawable.ic_link_sent))
    }

    private fun showNotAllowedState(errorMessage: String?)  {
        DialogUtils.showToastFromFragment(this, errorMessage)
        requireView<TextView>(ViewIds.tvTitle).text = getString(R.string.not_allowed)
        requireView<TextView>(ViewIds.tvHint).text = getString(R.string.it_appears_that_link_has_expired_or_is_invalid)
        requireView<Button>(ViewIds.btnStartOver).text = getString(R.string.btn_start_over)
        requireView<ImageView>(ViewIds.ivStatus).setImageDrawable(getDrawable(R.drawable.ic_not_allowed))
        requireView<Group>(ViewIds.groupNotAllowed).isVisible = true
    }

    companion object {
        private const val USER_GUID = "com.rendarel.android.screens.activities.register.fragments.UGK"

        /**
         * The GUID is stored in the arguments, so it survives fragment recreation.
         */
        fun newInstance(userGuid: String): BaseRegisterFragment = LoginLinkFragment().apply {
            arguments = Bundle().apply {
                bundlePutString(this, USER_GUID, userGuid)
            }
        }
    }

}
