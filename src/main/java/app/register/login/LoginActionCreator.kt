/*
 * Exposes sign-in actions to screens by dispatching registration actions to the app store. It also
 * selects the auto-login status back out of the auth state as LiveData. The three start methods
 * differ only in the navigation target passed with the tokens: none, an auction or an invoice.
 * closeLoginScreens finishes the main and register activities that the activity watcher finds.
 */
package app.register.login

import androidx.lifecycle.LiveData
import app.base.ui.BaseViewModel
import app.state.AuthState
import app.state2.RegistrationState
import app.store.AppStore
import com.rendarel.android.helpers.ActivityWatcher
import com.rendarel.android.redux.actions.RegistrationAction.InvalidateRegistrationState
import com.rendarel.android.redux.actions.RegistrationAction.LoginWithParams
import com.rendarel.android.redux.actions.RegistrationAction.LoginWithParams.Start.NavigateTo.Auction
import com.rendarel.android.redux.actions.RegistrationAction.LoginWithParams.Start.NavigateTo.Invoice
import com.rendarel.android.screens.activities.register.RegisterActivity
import com.rendarel.android.screens.main.MainActivity

class LoginActionCreator(appStore: AppStore, val   activityWatcher: ActivityWatcher) : BaseViewModel<AuthState>(appStore) {

    /** Clears what an earlier sign-in left in the registration state (e.g. a finished auto-login). */
    fun initialize() {
        store.dispatch(InvalidateRegistrationState)
    }

    fun startLogin(accessToken: String?, refreshToken: String?, tokenExpiresIn: Long) {
        // Passes null as the navigation target, unlike the auction and invoice variants.
        store.dispatch(LoginWithParams.Start(accessToken, refreshToken, tokenExpiresIn, null))
    }

    fun startLoginToAuction(accessToken: String?, refreshToken: String?, tokenExpiresIn: Long, auctionGuid: String?) {
        store.dispatch(LoginWithParams.Start(accessToken, refreshToken, tokenExpiresIn, Auction(auctionGuid)))
    }

    fun startLoginToInvoice(accessToken: String?, refreshToken: String?, tokenExpiresIn: Long, invoiceGuid: String?) {
        store.dispatch(LoginWithParams.Start(accessToken, refreshToken, tokenExpiresIn, Invoice(invoiceGuid)))
    }

    fun closeLoginScreens() {
        // Each finish runs only when the watcher finds that activity; a missing one is skipped.
        activityWatcher.findActivityByKClass(MainActivity::class)?.finish()
        activityWatcher.findActivityByKClass(RegisterActivity::class)?.finish()
    }

    /**
     * Narrows the store's auth state to its registration state, then to the auto-login process
     * status.
     */
    fun observeLoginState(): LiveData<RegistrationState.AutoLoginProcessStatus> = observePropsByStates(
        stateSelector = { state: AuthState -> state.registrationState },
        propsSelector = { props: RegistrationState -> props.autoLoginProcessStatus }
    )
}
