package app.redux.middleware

import app.common.util.ResourceUtils
import app.state.AuthState
import app.util.SessionPrefs
import com.rendarel.android.data.models.local.Device
import com.rendarel.android.geneticssale.R
import com.rendarel.android.redux.actions.RegistrationAction
import com.rendarel.android.redux.actions.hideProgressAction
import com.rendarel.android.redux.actions.showProgressAction
import com.rendarel.android.screens.activities.register.RegisterActivity
import kotlinx.coroutines.launch

class RegistrationMiddleware : KBaseMiddleware2() {

    // Errors of this call are deliberately ignored
    private object IgnoreErrorHandler : (Throwable) -> Unit {
        override fun invoke(error: Throwable) {}
    }

    private object DeviceSaver: (Device) -> Unit {
        override fun invoke(device: Device) {
            SessionPrefs.setPushStatus(device.isPushEnabled)
            SessionPrefs.setDeviceId(device.id)
        }
    }

    private inner class LoginHandler : (v.a.b.a<AuthState>, RegistrationAction.Login.Start, (Any?) -> Unit) -> Unit {
        override fun invoke(state: v.a.b.a<AuthState>, action: RegistrationAction.Login.Start, next: (Any?) -> Unit) {
            next(action)

            launch {
                state.k(showProgressAction)
                action.apply {
                    loginBySmsCode(
                            username = username,
                            smsCode = smsCode).withResult({ response -> //Login user, then continue work
                        if (response.isSuccess) {
                            SessionPrefs.setAuthorization(response.token)
                            SessionPrefs.setRefreshToken(response.refreshToken)
                            SessionPrefs.setTokenExpiresIn(response.expiresIn)
                            SessionPrefs.setUserName(response.username)
                            SessionPrefs.setIdentity(response.identity)
                            launch {
                                getUser().withResult({ user ->
                                    SessionPrefs.saveUser(user.toNetworkUser())
                                    SessionPrefs.setHasCreditCard(user.hasCreditCard)
                                    state.k(hideProgressAction)
                                    state.k(RegistrationAction.Login.Success(response = response, appUser = user))
                                    onLoggedIn()
                                }, { error ->
                                    state.k(hideProgressAction)
                                    state.k(RegistrationAction.Login.Failed(error.message ?: ResourceUtils.getString(R.string.unknown_error)))
                                    SessionPrefs.clearSession()
                                })
                            }
                        } else {
                            state.k(hideProgressAction)
                            state.k(RegistrationAction.Login.Failed(response.errorMessage))
                        }
                    }, { error ->
                        state.k(hideProgressAction)
                        state.k(RegistrationAction.Login.Failed(error.message ?: ResourceUtils.getString(R.string.unknown_error)))
                    })
                }
            }
        }
    }

    private inner class SmsCodeRequestHandler : (v.a.b.a<AuthState>, RegistrationAction.RequestSmsCode.Start, (Any?) -> Unit) -> Unit {
        override fun invoke(state: v.a.b.a<AuthState>, action: RegistrationAction.RequestSmsCode.Start, next: (Any?) -> Unit) {
            next(action)

            launch {
                state.k(showProgressAction)
                action.apply {
                    requestSmsCodeToLogin(
                            firstname = firstName,
                            lastName = lastName,
                            phoneNumber = phoneNumber,
                            countryCode = countryCode,
                            email = email,
                            shippingAddress = shippingAddress,
                            guestGuid = guestGuid,
                           auctionGuid = auctionGuid
                    ).withResult({ response ->
                        state.k(hideProgressAction)
                        if (response.isSuccess) {
                            state.k(RegistrationAction.RequestSmsCode.Success(response, taskId))

                        } else {
                            state.k(RegistrationAction.RequestSmsCode.Failed(response.errorMessage, taskId))

                        }
                    }, { error ->
                        state.k(hideProgressAction)
                        state.k(RegistrationAction.RequestSmsCode.Failed(error.message ?: ResourceUtils.getString(R.string.unknown_error), taskId))

                    })

                }
            }
        }
    }

    private inner class AutoLoginHandler : (v.a.b.a<AuthState>, RegistrationAction.LoginWithParams.Start, (Any?) -> Unit) -> Unit {
        override fun invoke(state: v.a.b.a<AuthState>, action: RegistrationAction.LoginWithParams.Start, next: (Any?) -> Unit) {
            next(action)

            launch {
                state.k(showProgressAction)
                SessionPrefs.clearSession()
                SessionPrefs.setAuthorization(action.accessToken)
                SessionPrefs.setRefreshToken(action.refreshToken)
                SessionPrefs.setTokenExpiresIn(action.tokenExpiresIn)

                getUser().withResult(
                        onResult = AutoLoginUserCallback(action, state, this),
                        onError = {
                            state.k(hideProgressAction)
                            activityWatcher.getActivity()?.apply {
                                RegisterActivity.start(context = this)
                                closeRoutesAfterLogin()
                            }
                        })
            }
        }
    }
}
