package app.register.fragment.link

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import app.attrs.ViewIds
import app.common.util.DialogUtils
import app.common.util.bundlePutString
import app.common.util.gone
import app.common.util.resDrawable
import app.common.util.resString
import app.common.util.visible
import app.register.fragment.base.BaseRegisterFragment
import app.state2.RegistrationState
import app.ui.dialog.click.bindClick
import com.rendarel.android.geneticssale.R

class LoginLinkFragment : BaseRegisterFragment() {

    override val layoutResId = R.layout.fragment_not_allowed


    private lateinit var userGuid: String

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupArguments()
        bindButtons()
        observeLoginState()

    }

    private fun observeLoginState() {
        viewModel.loginResult.observeWith {
            when (it) {
                is RegistrationState.AutoLoginStatus.Success -> {
                    showLinkSentState()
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
        require(arguments != null) { "For creating instance please use static method!" }
        arguments?.getString(USER_GUID, "")?.let { ugk ->
            userGuid = ugk
            // Without a user GUID there is nothing to send a new link for
            if (userGuid.isEmpty()) requireView().findViewById<Button>(ViewIds.btnSendLink)
                .gone()
        }
    }

    private fun bindButtons() {
        requireView().findViewById<Button>(ViewIds.btnStartOver).bindClick {
            registerActivity.finishAuthFlow()
        }
        requireView().findViewById<Button>(ViewIds.btnSendLink).bindClick {
            viewModel.requestLoginLink(userGuid)
        }
    }

    private fun showLinkSentState() {
        requireView().findViewById<Group>(ViewIds.groupNotAllowed).gone()
        requireView().findViewById<TextView>(ViewIds.tvTitle).text = resString(R.string.login_link_sent)
        requireView().findViewById<TextView>(ViewIds.tvHint).text = resString(R.string.login_link_sent_hint)
        requireView().findViewById<Button>(ViewIds.btnStartOver).text = resString(R.string.go_back)
        requireView().findViewById<ImageView>(ViewIds.ivStatus).setImageDrawable(resDrawable(R.drawable.ic_link_sent))
    }

    private fun showNotAllowedState(errorMessage: String)  {
        DialogUtils.showToastFromFragment(this, errorMessage)
        requireView().findViewById<TextView>(ViewIds.tvTitle).text = resString(R.string.not_allowed)
        requireView().findViewById<TextView>(ViewIds.tvHint).text = resString(R.string.it_appears_that_link_has_expired_or_is_invalid)
        requireView().findViewById<Button>(ViewIds.btnStartOver).text = resString(R.string.btn_start_over)
        requireView().findViewById<ImageView>(ViewIds.ivStatus).setImageDrawable(resDrawable(R.drawable.ic_not_allowed))
        requireView().findViewById<Group>(ViewIds.groupNotAllowed).visible()
    }

    companion object {
        private const val USER_GUID = "com.rendarel.android.screens.activities.register.fragments.UGK"

        fun newInstance(userGuid: String): BaseRegisterFragment = LoginLinkFragment().apply {
            arguments = Bundle().apply {
                bundlePutString(USER_GUID, userGuid)
            }
        }
    }

}
