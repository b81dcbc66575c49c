package app.redux.middleware

import app.common.asString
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

class RegistrationMiddleware(
    internal val activityWatcher: ActivityWatcher,
    private val repository: RegisterRepository,
    executors: AppExecutors
) : BaseMiddleware<AuthState>(executors), RegisterRepository by repository {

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
        TypedMiddleware(false, RegistrationAction.RequestSmsCode.Start::class, SmsCodeRequestHandler(this))
    val loginAction = TypedMiddleware(false, RegistrationAction.Login.Start::class, LoginHandler(this))

    val requestLoginLinkAction =
        TypedMiddleware<AuthState, RegistrationAction.RequestLoginLink.Start>(
            false, RegistrationAction.RequestLoginLink.Start::class
        ) { state, action, next ->
            next(action)
            launch {
                state.dispatch(showProgressAction)
                requestAutoLoginLink(action.userGuid).withResult({
                    if (it.isSuccess) {
                        state.dispatch(RegistrationAction.RequestLoginLink.Success(it))
                    } else {
                        val error = if (it.errorMessage.isNotEmpty()) {
                            it.errorMessage
                        } else {
                            R.string.send_login_link_failed.asString()
                        }
                        state.dispatch(RegistrationAction.RequestLoginLink.Failed(error))
                    }
                    state.dispatch(hideProgressAction)
                }, {
                    val error = it.message ?: R.string.send_login_link_failed.asString()
                    state.dispatch(RegistrationAction.RequestLoginLink.Failed(error))
                    state.dispatch(hideProgressAction)
                })
            }
        }


    val loginWithParamsAction =
        TypedMiddleware(false, RegistrationAction.LoginWithParams.Start::class, AutoLoginHandler(this))

    override val handlers: List<TypedMiddleware<AuthState, out Any>>
        get() = listOf(
            recogniseCountryAction,
            requestSmsCodeAction,
            loginAction,
            requestLoginLinkAction,
            loginWithParamsAction
        )

    internal fun enableDefaultSmsNotifications() {
        CoroutineScope(bgContext).launch {
            enableSmsNotification().withResult(onSuccess = ::saveDevice, onError = {})
        }
    }

    internal fun finishRoutesActivity() {
        val activity = activityWatcher.findActivityByKClass(RendarelRoutesActivity::class)
        activity?.finish()
    }

}
