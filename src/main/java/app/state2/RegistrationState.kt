/*
 * Tracks sign-in: an optionally recognised country code plus four independent status machines for
 * requesting an SMS code, logging in, auto-login and the whole auto-login process. Each starts
 * Idle, and failures carry a nullable error message.
 */
package app.state2

import com.rendarel.android.data.models.local.RequestSmsCodeResponse

data class RegistrationState(
    val recognisedMyCountryCode: String? = null,
    val requestSmsCodeStatus: RequestSmsCodeStatus = RequestSmsCodeStatus.Idle,
    val loginStatus: LoginStatus = LoginStatus.Idle,
    val autoLoginStatus: AutoLoginStatus = AutoLoginStatus.Idle,
    val autoLoginProcessStatus: AutoLoginProcessStatus = AutoLoginProcessStatus.Idle,
) {
    /**
     * Other is a class, not an object, so two Other instances are never equal; Succeeded carries a
     * nullable auction key.
     */
    sealed class AutoLoginProcessStatus {
        class Other : AutoLoginProcessStatus()
        object Idle: AutoLoginProcessStatus()
        object Loading: AutoLoginProcessStatus()
        data class Succeeded(val auctionKey: String?): AutoLoginProcessStatus() {
            /**
             * Prints as SuccessfullyComplete rather than the class name, the same label
             * RequestSmsCodeStatus.Succeeded uses.
             */
            override fun toString() = "SuccessfullyComplete(auctionKey=$auctionKey)"
        }

    }

    sealed class LoginStatus {
        object Idle : LoginStatus()
        object Loading : LoginStatus()
        data class Failed(val errorMessage: String?) : LoginStatus() {
            override fun toString() = "Failed(errorMessage=$errorMessage)"
        }
        object Success : LoginStatus()
    }

    sealed class RequestSmsCodeStatus {
        object Idle : RequestSmsCodeStatus()
        /**
         * The same nullable taskId appears in Started, Succeeded and Failed, so each outcome can
         * be tied to the request it began with.
         */
        data class Started(val taskId: String?) : RequestSmsCodeStatus() {
            override fun toString() = "Started(taskId=$taskId)"
        }

        data class Succeeded(val response: RequestSmsCodeResponse?, val taskId: String?) : RequestSmsCodeStatus() {
            override fun toString() = "SuccessfullyComplete(response=$response, taskId=$taskId)"
        }

        data class Failed(val errorMessage: String?, val taskId: String?) : RequestSmsCodeStatus() {
            override fun toString() = "Failed(errorMessage=$errorMessage, taskId=$taskId)"
        }
    }

    sealed class AutoLoginStatus {
        object Idle : AutoLoginStatus()
        object Loading : AutoLoginStatus()
        data class Failed(val errorMessage: String?) : AutoLoginStatus() {
            override fun toString() = "Failed(errorMessage=$errorMessage)"
        }
        object Success : AutoLoginStatus()
    }
}
