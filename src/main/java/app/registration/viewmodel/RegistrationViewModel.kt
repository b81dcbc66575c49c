package app.registration.viewmodel

import androidx.lifecycle.LiveData
import app.base.BaseViewModel
import app.state.AuthState
import app.state2.RegistrationState
import app.state2.RegistrationState.AutoLoginStatus
import app.state2.RegistrationState.LoginStatus
import app.state2.RegistrationState.RequestSmsCodeStatus
import app.store.AppStore
import com.rendarel.android.redux.actions.RegistrationAction.InvalidateRegistrationState
import com.rendarel.android.redux.actions.RegistrationAction.Login
import com.rendarel.android.redux.actions.RegistrationAction.RecogniseCountry
import com.rendarel.android.redux.actions.RegistrationAction.RequestLoginLink
import com.rendarel.android.redux.actions.RegistrationAction.RequestSmsCode
import com.rendarel.android.redux.actions.RegistrationAction.RequestSmsCode.Start
import g.r.a.d
import g.r.a.e
import g.r.a.f

class RegistrationViewModel(store: AppStore) : BaseViewModel<AuthState>(store) {

    // Last SMS code request, kept so that it can be sent again
    private var pendingSmsRequest: Start? = null

    val status: LiveData<RegistrationState> = liveState.d { it?.registrationState }

    val smsCodeSentFlag = liveState.f().e { it.blockingProgress }

    val smsStatus: LiveData<RequestSmsCodeStatus?> = status.f().e { it.requestSmsCodeStatus }
    val loginStatus: LiveData<LoginStatus?> = status.f().e { it.loginStatus }
    val loginResult: LiveData<AutoLoginStatus?> = status.f().e { it.autoLoginStatus }

    fun startLogin(username: String, password: String) {
        store.k(Login.Start(username, password))
    }

    val registrationFlag = liveState.f().e { it.isInternetAvailable }

    fun recogniseCountry(): LiveData<String> {
        store.k(RecogniseCountry.Start)
        return status.d { it?.recognisedMyCountryCode }
    }

    fun invalidateRegistrationState() {
        store.k(InvalidateRegistrationState)
    }

    fun invalidateRecognisedCountry() {
        store.k(RecogniseCountry.InvalidateRecognisedCountryCode)
    }

    fun invalidateSmsCodeStatus() {
        store.k(RequestSmsCode.InvalidateStatusState)
    }

    fun invalidateLoginLinkStatus() {
        store.k(RequestLoginLink.InvalidateStatusState)
    }

    fun requestSmsCode(
        phone: String, city: String,
        invitationCode: String, email: String, companyName: String,
        firstName: String, lastName: String, title: String, referralWebDomain: String
    ) {
        val request = Start(
            phone, city, invitationCode, email,
            companyName, firstName, lastName, title, referralWebDomain
        )
        pendingSmsRequest = request
        store.k(request)
    }

    fun resendSmsCode() {
        pendingSmsRequest?.let { store.k(it) }
    }

    fun requestLoginLink(email: String) {
        store.k(RequestLoginLink.Start(email))
    }
}
