/*
 * Connects the registration screens to the app store. Each action method dispatches one
 * registration action, and each LiveData maps the store's state down to one part of it. status
 * takes the registration state from the whole state, and the SMS, login and auto-login statuses
 * are mapped from the non-null values of status. requestSmsCode remembers the request it
 * dispatches so that resendSmsCode can dispatch the same object again. Before any request has been
 * made, resend does nothing.
 */
package app.registration.viewmodel

import androidx.lifecycle.LiveData
import app.base.ui.BaseViewModel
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
import app.common.util.map
import app.common.util.nonNull

class RegistrationViewModel(store: AppStore) : BaseViewModel<AuthState>(store) {

    // Last SMS code request, kept so that it can be sent again
    private var pendingSmsRequest: Start? = null

    val status: LiveData<RegistrationState> = liveState.map { it.registrationState }

    val isBlockingProgress = liveState.nonNull().map { it.blockingProgress }

    val smsStatus: LiveData<RequestSmsCodeStatus?> = status.nonNull().map { it.requestSmsCodeStatus }
    val loginStatus: LiveData<LoginStatus?> = status.nonNull().map { it.loginStatus }
    val loginResult: LiveData<AutoLoginStatus?> = status.nonNull().map { it.autoLoginStatus }

    fun startLogin(username: String, password: String) {
        store.dispatch(Login.Start(username, password))
    }

    val isInternetAvailable = liveState.nonNull().map { it.isInternetAvailable }

    fun recogniseCountry(): LiveData<String> {
        store.dispatch(RecogniseCountry.Start)
        // Dispatches the recognition start at once, then returns a stream of the recognised
        // country code with null values filtered out.
        return status.map { it?.recognisedMyCountryCode }.nonNull()
    }

    fun invalidateRegistrationState() {
        store.dispatch(InvalidateRegistrationState)
    }

    fun invalidateRecognisedCountry() {
        store.dispatch(RecogniseCountry.InvalidateRecognisedCountryCode)
    }

    fun invalidateSmsCodeStatus() {
        store.dispatch(RequestSmsCode.InvalidateStatusState)
    }

    fun invalidateLoginLinkStatus() {
        store.dispatch(RequestLoginLink.InvalidateStatusState)
    }

    fun requestSmsCode(
        firstName: String?, lastName: String?, phoneNumber: String?, countryCode: String?,
        email: String?, shippingAddress: String?, guestGuid: String?, auctionGuid: String?, taskId: String?
    ) {
        val request = Start(
            firstName, lastName, phoneNumber, countryCode,
            email, shippingAddress, guestGuid, auctionGuid, taskId
        )
        // The request is stored before dispatch and kept until the next requestSmsCode call. It is
        // never cleared here, so resend repeats the latest request even after the SMS status has
        // been invalidated.
        pendingSmsRequest = request
        store.dispatch(request)
    }

    fun resendSmsCode() {
        // This does nothing when requestSmsCode has not yet been called on this instance.
        pendingSmsRequest?.let { store.dispatch(it) }
    }

    fun requestLoginLink(email: String) {
        store.dispatch(RequestLoginLink.Start(email))
    }
}
