package app.register.login

import androidx.lifecycle.LiveData
import app.attrs.base.BaseViewModel
import app.state.AuthState
import app.state2.RegistrationState
import app.store.AppStore
import com.rendarel.android.helpers.ActivityWatcher
import com.rendarel.android.redux.actions.RegistrationAction.LoginWithParams
import com.rendarel.android.redux.actions.RegistrationAction.LoginWithParams.Start.NavigateTo.Auction
import com.rendarel.android.redux.actions.RegistrationAction.LoginWithParams.Start.NavigateTo.Invoice
import com.rendarel.android.screens.activities.register.RegisterActivity
import com.rendarel.android.screens.main.MainActivity

class LoginActionCreator(appStore: AppStore, val   activityWatcher: ActivityWatcher) : BaseViewModel<AuthState>(appStore) {

    fun startLogin(email: String, password: String, clientId: Long) {
        store.dispatch(LoginWithParams.Start(email, password, clientId, null))
    }

    fun startLoginToAuction(email: String, password: String, clientId: Long, auctionGuid: String) {
        store.dispatch(LoginWithParams.Start(email, password, clientId, Auction(auctionGuid)))
    }

    fun startLoginToInvoice(email: String, password: String, clientId: Long, invoiceGuid: String) {
        store.dispatch(LoginWithParams.Start(email, password, clientId, Invoice(invoiceGuid)))
    }

    fun closeLoginScreens() {
        activityWatcher.findActivityByKClass(MainActivity::class)?.finish()
        activityWatcher.findActivityByKClass(RegisterActivity::class)?.finish()
    }

    fun observeLoginState(): LiveData<RegistrationState.AutoLoginProcessStatus> = observePropsByStates(
        stateSelector = { state: AuthState -> state.registrationState },
        propsSelector = { props: RegistrationState -> props.autoLoginProcessStatus }
    )
}
