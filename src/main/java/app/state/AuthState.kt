/*
 * Auth-screen state: registration data, a blocking-progress flag and network connectivity.
 */
package app.state

import app.state2.RegistrationState
import app.util.AppUtils
import com.rendarel.android.app.BaseApp

data class AuthState(
    val registrationState: RegistrationState,
    val blockingProgress: Boolean,
    val isInternetAvailable: Boolean
) {

    companion object {
        /**
         * Connectivity is read once, when this runs; nothing here refreshes the flag afterwards.
         */
        fun createDefault() = AuthState(
                registrationState = RegistrationState(),
                blockingProgress = false,
                isInternetAvailable = AppUtils.isNetworkAvailable(BaseApp.ctx)


        )
    }
}
