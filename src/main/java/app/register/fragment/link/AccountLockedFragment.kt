/*
 * Shows the locked-account screen of the registration flow and wires its two buttons. One button
 * clears the stored session, finishes the main activity and sends the user back to the
 * registration form in the host register activity. The other button ends the auth flow.
 */
package app.register.fragment.link

import android.os.Bundle
import android.view.View
import android.widget.Button
import app.attrs.ViewIds
import app.register.fragment.base.BaseRegisterFragment
import app.ui.dialog.click.bind
import app.util.SessionPrefs
import com.rendarel.android.app.BaseApp
import com.rendarel.android.geneticssale.R
import com.rendarel.android.screens.main.MainActivity

class AccountLockedFragment : BaseRegisterFragment() {

    override val layoutResId = R.layout.fragment_account_locked

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView<Button>(ViewIds.registerAgainButton).bind {
            // The order is fixed: clear the stored session first, then finish the main activity,
            // then show the registration form.
            SessionPrefs.clearSession()
            BaseApp.finishActivity(MainActivity::class.java)
            registerActivity.showRegisterForm()
        }

        requireView<Button>(ViewIds.closeButton).bind {
            registerActivity.finishAuthFlow()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    companion object AccountLockedFragmentFactory {
        fun newInstance(): AccountLockedFragment {
            return AccountLockedFragment()
        }
    }

}
