/*
 * Redux middleware for the sign-in flow. Each handler first passes its Start action down the
 * chain, then launches a coroutine that calls a repository method and dispatches Success or Failed
 * actions. Most handlers also show a progress indicator and hide it when the call ends. SMS-code
 * login writes the returned tokens to SessionPrefs and then fetches the user before it reports
 * success. Login with given tokens replaces the stored session the same way. If that user fetch
 * fails, it opens the registration screen and closes the routes screen.
 */
package app.redux.middleware

import app.common.util.getStringRes
import app.state.AuthState
import com.rendarel.android.data.AppExecutors
import com.rendarel.android.data.RegisterRepository
import com.rendarel.android.geneticssale.R
import com.rendarel.android.helpers.ActivityWatcher
import com.rendarel.android.redux.actions.RegistrationAction
import com.rendarel.android.redux.actions.hideProgressAction
import com.rendarel.android.redux.actions.showProgressAction
import com.rendarel.android.screens.activities.route.RendarelRoutesActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import redux.core.TypedMiddleware
import app.store2.Store
import app.common.util.ResourceUtils
import app.util.SessionPrefs
import com.rendarel.android.data.models.local.Device
import com.rendarel.android.screens.activities.register.RegisterActivity

/**
 * Implements RegisterRepository by delegating to repository, which is why calls such as
 * recogniseMyCountryByIp and getUser appear unqualified below.
 */
class RegistrationMiddleware(
    internal val activityWatcher: ActivityWatcher,
    private val repository: RegisterRepository,
    executors: AppExecutors
) : BaseMiddleware<AuthState>(executors), RegisterRepository by repository {

    /**
     * Only a success callback is given to withResult, so this handler dispatches Success with the
     * detected country and dispatches no Failed action of its own.
     */
    val recogniseCountryAction =
        TypedMiddleware<AuthState, RegistrationAction.RecogniseCountry.Start>(
            false, RegistrationAction.RecogniseCountry.Start::class
        ) { state, action, next ->
            next(action)
            launch {
                recogniseMyCountryByIp().withResult({
                    state.dispatch(RegistrationAction.RecogniseCountry.Success(it))
                })
            }
        }

    val requestSmsCodeAction =
        TypedMiddleware(false, RegistrationAction.RequestSmsCode.Start::class, SmsCodeRequestHandler())
    val loginAction = TypedMiddleware(false, RegistrationAction.Login.Start::class, LoginHandler())

    /**
     * The user guid comes from the Start action, and the outcome is reported as RequestLoginLink
     * Success or Failed.
     */
    val requestLoginLinkAction =
        TypedMiddleware<AuthState, RegistrationAction.RequestLoginLink.Start>(
            false, RegistrationAction.RequestLoginLink.Start::class
        ) { state, action, next ->
            next(action)
            launch {
                state.dispatch(showProgressAction)
                requestAutoLoginLink(action.userGuid).withResult({
                    // A response can arrive normally and still report failure through isSuccess,
                    // so both the result branch and the error branch can end in Failed.
                    if (it.isSuccess) {
                        state.dispatch(RegistrationAction.RequestLoginLink.Success(it))
                    } else {
                        // A null or empty server message falls back to the localized
                        // send_login_link_failed text; for example, an errorMessage of "" yields
                        // that resource string.
                        val error = if (!it.errorMessage.isNullOrEmpty()) {
                            it.errorMessage
                        } else {
                            getStringRes(R.string.send_login_link_failed)
                        }
                        state.dispatch(RegistrationAction.RequestLoginLink.Failed(error))
                    }
                    // Progress is hidden after the outcome in both callbacks, so the indicator is
                    // dismissed whichever path the call takes.
                    state.dispatch(hideProgressAction)
                }, {
                    val error = it.message ?: getStringRes(R.string.send_login_link_failed)
                    state.dispatch(RegistrationAction.RequestLoginLink.Failed(error))
                    state.dispatch(hideProgressAction)
                })
            }
        }


    val loginWithParamsAction =
        TypedMiddleware(false, RegistrationAction.LoginWithParams.Start::class, AutoLoginHandler())

    /**
     * A getter, so a new list is built on every access; it holds the five middlewares in
     * declaration order.
     */
    override val handlers: List<TypedMiddleware<AuthState, out Any>>
        get() = listOf(
            recogniseCountryAction,
            requestSmsCodeAction,
            loginAction,
            requestLoginLinkAction,
            loginWithParamsAction
        )

    /**
     * Runs on its own CoroutineScope over the background context rather than through launch. A
     * returned Device is persisted by DeviceSaver, and errors are dropped by the empty lambda.
     */
    internal fun enableDefaultSmsNotifications() {
        CoroutineScope(getBgContext()).launch {
            enableSmsNotification().withResult(onResult = DeviceSaver, onError = {})
        }
    }

    internal fun finishRoutesActivity() {
        // If the watcher does not find a RendarelRoutesActivity, the result is null and nothing is
        // finished.
        val activity = activityWatcher.findActivityByKClass(RendarelRoutesActivity::class)
        activity?.finish()
    }


    // Errors of this call are deliberately ignored
    private object IgnoreErrorHandler : (Throwable) -> Unit {
        override fun invoke(error: Throwable) {}
    }

    /**
     * Copies the device's push flag and id into SessionPrefs, so later reads reflect what the
     * server returned.
     */
    private object DeviceSaver: (Device) -> Unit {
        override fun invoke(device: Device) {
            SessionPrefs.setPushStatus(device.isPushEnabled)
            SessionPrefs.setDeviceId(device.id)
        }
    }

    /**
     * Two-step login: check the SMS code, store the tokens, then load the user before declaring
     * success.
     */
    private inner class LoginHandler : (Store<AuthState>, RegistrationAction.Login.Start, (Any) -> Unit) -> Unit {
        override fun invoke(state: Store<AuthState>, action: RegistrationAction.Login.Start, next: (Any) -> Unit) {
            next(action)

            launch {
                state.dispatch(showProgressAction)
                action.apply {
                    loginBySmsCode(
                            phone = username,
                            smsCode = smsCode).withResult({ response -> //Login user, then continue work
                        if (response.isSuccess) {
                            // The tokens are written before getUser runs, so the session already
                            // holds the new authorization when the user is fetched.
                            SessionPrefs.setAuthorization(response.token)
                            SessionPrefs.setRefreshToken(response.refreshToken)
                            SessionPrefs.setTokenExpiresIn(response.expiresIn)
                            SessionPrefs.setUserName(response.username)
                            SessionPrefs.setIdentity(response.identity)
                            launch {
                                getUser().withResult({ user ->
                                    SessionPrefs.saveUser(user.toNetworkUser())
                                    SessionPrefs.setHasCreditCard(user.hasCreditCard)
                                    // Progress is hidden before Success is dispatched, and default
                                    // SMS notifications are enabled only after a full login.
                                    state.dispatch(hideProgressAction)
                                    state.dispatch(RegistrationAction.Login.Success(response = response, user = user))
                                    enableDefaultSmsNotifications()
                                }, { error ->
                                    state.dispatch(hideProgressAction)
                                    state.dispatch(RegistrationAction.Login.Failed(error.message ?: ResourceUtils.getString(R.string.unknown_error)))
                                    // Clearing the session after a failed user fetch removes the
                                    // tokens stored above, so a half-finished login leaves no
                                    // authorization behind.
                                    SessionPrefs.clearSession()
                                })
                            }
                        } else {
                            // Here the code was rejected, so no tokens have been stored and no
                            // clearing is needed.
                            state.dispatch(hideProgressAction)
                            state.dispatch(RegistrationAction.Login.Failed(response.errorMessage))
                        }
                    }, { error ->
                        state.dispatch(hideProgressAction)
                        state.dispatch(RegistrationAction.Login.Failed(error.message ?: ResourceUtils.getString(R.string.unknown_error)))
                    })
                }
            }
        }
    }

    /**
     * Requests an SMS code, sending registration details along with the request.
     */
    private inner class SmsCodeRequestHandler : (Store<AuthState>, RegistrationAction.RequestSmsCode.Start, (Any) -> Unit) -> Unit {
        override fun invoke(state: Store<AuthState>, action: RegistrationAction.RequestSmsCode.Start, next: (Any) -> Unit) {
            next(action)

            launch {
                state.dispatch(showProgressAction)
                action.apply {
                    // Null name, phone, country code and email are sent as empty strings. The
                    // shipping address and the guest and auction guids are passed as they are.
                    requestSmsCodeToLogin(
                            firstname = firstName.orEmpty(),
                            lastName = lastName.orEmpty(),
                            phoneNumber = phoneNumber.orEmpty(),
                            countryCode = countryCode.orEmpty(),
                            email = email.orEmpty(),
                            shippingAddress = shippingAddress,
                            guestGuid = guestGuid,
                           auctionGuid = auctionGuid
                    ).withResult({ response ->
                        state.dispatch(hideProgressAction)
                        if (response.isSuccess) {
                            // taskId is echoed into both Success and Failed so the receiver can
                            // match the outcome to its request.
                            state.dispatch(RegistrationAction.RequestSmsCode.Success(response, taskId))

                        } else {
                            state.dispatch(RegistrationAction.RequestSmsCode.Failed(response.errorMessage, taskId))

                        }
                    }, { error ->
                        state.dispatch(hideProgressAction)
                        state.dispatch(RegistrationAction.RequestSmsCode.Failed(error.message ?: ResourceUtils.getString(R.string.unknown_error), taskId))

                    })

                }
            }
        }
    }

    /**
     * Logs in with tokens supplied in the action instead of an SMS code.
     */
    private inner class AutoLoginHandler : (Store<AuthState>, RegistrationAction.LoginWithParams.Start, (Any) -> Unit) -> Unit {
        override fun invoke(state: Store<AuthState>, action: RegistrationAction.LoginWithParams.Start, next: (Any) -> Unit) {
            next(action)

            launch {
                state.dispatch(showProgressAction)
                // The old session is cleared first so that none of a previous user's values stay
                // mixed with the new tokens.
                SessionPrefs.clearSession()
                SessionPrefs.setAuthorization(action.accessToken)
                SessionPrefs.setRefreshToken(action.refreshToken)
                SessionPrefs.setTokenExpiresIn(action.tokenExpiresIn)

                // On success, AutoLoginUserCallback receives the action, the store, this
                // middleware and the current coroutine scope. On error, progress is hidden, the
                // session is wiped and the user is sent to registration.
                getUser().withResult(
                        onResult = AutoLoginUserCallback(action, state, this@RegistrationMiddleware, this),
                        onError = {
                            state.dispatch(hideProgressAction)
                            SessionPrefs.clearSession()
                            activityWatcher.getTopActivity()?.apply {
                                // This runs only if a top activity exists; with none, neither the
                                // registration screen is started nor the routes activity finished.
                                RegisterActivity.Launcher.startDefault(this)
                                finishRoutesActivity()
                            }
                        })
            }
        }
    }
}
