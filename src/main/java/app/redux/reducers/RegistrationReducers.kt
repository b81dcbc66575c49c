/*
 * Reduces registration and login actions into AuthState by returning copies made with copy rather
 * than changing the incoming state. Each reducer is declared for one action type. For the request
 * flows, it maps the Start, Success, Failed and InvalidateStatusState phases onto a matching
 * status value inside registrationState. All eight reducers are merged into the exported reducer.
 * Most write their own field inside registrationState, while progress and internetConnectivity
 * write top-level AuthState fields.
 */
package app.redux.reducers

import app.state.AuthState
import app.state2.RegistrationState
import com.rendarel.android.redux.actions.InternetConnectivityAction
import com.rendarel.android.redux.actions.MainAction
import com.rendarel.android.redux.actions.RegistrationAction
import com.rendarel.android.redux.states.BannerInternetStatus
import redux.core.TypedReducer
import app.store2.combineReducers

object RegistrationReducers {


/**
 * Stores only the country's code, not the whole country object, so later reads see just the code.
 */
private val recogniseCountrySuccess = TypedReducer<RegistrationAction.RecogniseCountry.Success, AuthState> { state, action ->
    state.copy(registrationState = state.registrationState.copy(
        recognisedMyCountryCode = action.country.countryCode
    ))
}


/**
 * Clears the recognised code back to null, so readers must treat null as not yet recognised.
 */
private val invalidateCountryCode = TypedReducer<RegistrationAction.RecogniseCountry.InvalidateRecognisedCountryCode, AuthState> { state, action ->
    state.copy(registrationState = state.registrationState.copy(
        recognisedMyCountryCode = null
    ))
}


private val requestSmsCode = TypedReducer<RegistrationAction.RequestSmsCode, AuthState> { state, action ->
    val prevState = state.registrationState
    // Because this when is an expression with no else branch, it must cover every subtype; adding
    // a new RequestSmsCode subtype stops compilation until a branch is added here.
    val updatedRegistrationState = when(action) {
        is RegistrationAction.RequestSmsCode.Start -> {
            // Start, Success and Failed each copy the action's taskId into the status so a result
            // can be matched to the request that began it; the Idle reset drops it.
            prevState.copy(
                requestSmsCodeStatus = RegistrationState.RequestSmsCodeStatus.Started(action.taskId)
            )
        }
        is RegistrationAction.RequestSmsCode.Success -> {
            prevState.copy(
                requestSmsCodeStatus = RegistrationState.RequestSmsCodeStatus.Succeeded(action.response, action.taskId)
            )
        }
        is RegistrationAction.RequestSmsCode.Failed -> {
            prevState.copy(
                requestSmsCodeStatus = RegistrationState.RequestSmsCodeStatus.Failed(action.errorMsg, action.taskId)
            )
        }
        is RegistrationAction.RequestSmsCode.InvalidateStatusState -> {
            prevState.copy(
                requestSmsCodeStatus = RegistrationState.RequestSmsCodeStatus.Idle
            )
        }
    }
    state.copy(registrationState = updatedRegistrationState)
}


/**
 * Login has no invalidate phase, so loginStatus stays at Success or Failed until another Login
 * action arrives.
 */
private val login = TypedReducer<RegistrationAction.Login, AuthState> { state, action ->
    val prevState = state.registrationState
    val updatedRegistrationState = when(action) {
        is RegistrationAction.Login.Start -> {
            prevState.copy(
                loginStatus = RegistrationState.LoginStatus.Loading
            )
        }
        is RegistrationAction.Login.Success -> {
            prevState.copy(
                loginStatus = RegistrationState.LoginStatus.Success
            )
        }
        is RegistrationAction.Login.Failed -> {
            prevState.copy(
                loginStatus = RegistrationState.LoginStatus.Failed(action.errorMsg)
            )
        }
    }
    state.copy(registrationState = updatedRegistrationState)
}


private val progress = TypedReducer<MainAction.Progress, AuthState> { state, action ->
    state.copy(blockingProgress = action.progressVisibility)
}


/**
 * Collapses the banner status to a boolean: CONNECTED gives true, and every other status value
 * gives false.
 */
private val internetConnectivity = TypedReducer<InternetConnectivityAction.Update, AuthState> { state, action ->
    state.copy(isInternetAvailable = (action.status == BannerInternetStatus.CONNECTED))
}


/**
 * Writes autoLoginStatus, a field separate from loginStatus, so link requests and ordinary login
 * do not overwrite each other's status.
 */
private val requestLoginLink = TypedReducer<RegistrationAction.RequestLoginLink, AuthState> { state, action ->
    val prevState = state.registrationState
    val updatedRegistrationState = when(action) {
        is RegistrationAction.RequestLoginLink.Start -> {
            prevState.copy(
                autoLoginStatus = RegistrationState.AutoLoginStatus.Loading
            )
        }
        is RegistrationAction.RequestLoginLink.Success -> {
            prevState.copy(
                autoLoginStatus = RegistrationState.AutoLoginStatus.Success
            )
        }
        is RegistrationAction.RequestLoginLink.Failed -> {
            prevState.copy(
                autoLoginStatus = RegistrationState.AutoLoginStatus.Failed(action.errorMsg)
            )
        }
        is RegistrationAction.RequestLoginLink.InvalidateStatusState -> {
            prevState.copy(
                autoLoginStatus = RegistrationState.AutoLoginStatus.Idle
            )
        }
    }
    state.copy(registrationState = updatedRegistrationState)
}


/**
 * Writes autoLoginProcessStatus, a third separate field; only Start and Success are handled, and
 * Success keeps the action's auctionKey.
 */
private val loginWithParams = TypedReducer<RegistrationAction.LoginWithParams, AuthState> { state, action ->
    val prevState = state.registrationState
    val updatedRegistrationState = when(action) {
        is RegistrationAction.LoginWithParams.Start -> {
            prevState.copy(
                autoLoginProcessStatus = RegistrationState.AutoLoginProcessStatus.Loading
            )
        }
        is RegistrationAction.LoginWithParams.Success -> {
            prevState.copy(
                autoLoginProcessStatus = RegistrationState.AutoLoginProcessStatus.Succeeded(action.auctionKey)
            )
        }
    }
    state.copy(registrationState = updatedRegistrationState)
}


/**
 * The reducers above are private, so one that is not listed here is never used.
 */
val reducer = combineReducers<AuthState>(
    recogniseCountrySuccess,
    invalidateCountryCode,
    requestSmsCode,
    login,
    progress,
    internetConnectivity,
    requestLoginLink,
    loginWithParams,
)
}
