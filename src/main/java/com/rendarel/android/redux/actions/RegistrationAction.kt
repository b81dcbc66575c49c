/*
 * Declares the registration and login actions as a closed hierarchy of immutable messages. Each
 * nested sealed class groups one flow, usually as Start, Success and Failed, so a `when` over a
 * flow can be exhaustive. The object members such as InvalidateStatusState carry no data. Start
 * members carry request inputs, and Success and Failed members carry responses or error text.
 */
package com.rendarel.android.redux.actions

import com.rendarel.android.data.models.IpCountry
import com.rendarel.android.data.models.local.AutoLoginLinkResponse
import com.rendarel.android.data.models.local.LoginResponse
import com.rendarel.android.data.models.local.RequestSmsCodeResponse
import com.rendarel.android.data.models.local.User

sealed class RegistrationAction {

    object InvalidateRegistrationState : RegistrationAction()

    sealed class RecogniseCountry {
        object Start : RecogniseCountry()
        data class Success(val country: IpCountry) : RecogniseCountry()
        object InvalidateRecognisedCountryCode : RecogniseCountry()
    }

    sealed class RequestSmsCode {
        /**
         * Every field is nullable. The same taskId also appears in Success and Failed, so a result
         * carries the identifier given with its request.
         */
        data class Start(
            val firstName: String?,
            val lastName: String?,
            val phoneNumber: String?,
            val countryCode: String?,
            val email: String?,
            val shippingAddress: String?,
            val guestGuid: String?,
            val auctionGuid: String?,
            val taskId: String?
        ) : RequestSmsCode()

        data class Success(
            val response: RequestSmsCodeResponse?,
            val taskId: String?
        ) : RequestSmsCode()

        data class Failed(val errorMsg: String?, val taskId: String?) : RequestSmsCode()
        object InvalidateStatusState : RequestSmsCode()
    }

    sealed class Login {
        /**
         * Unlike RequestSmsCode.Start, both fields are non-null, so callers must have a username
         * and code before dispatching.
         */
        data class Start(val username: String, val smsCode: String) : Login()
        data class Success(val response: LoginResponse?, val user: User?) : Login()
        data class Failed(val errorMsg: String?) : Login()
    }

    sealed class RequestLoginLink {
        data class Start(val userGuid: String) : RequestLoginLink()
        data class Success(val response: AutoLoginLinkResponse?) : RequestLoginLink()
        data class Failed(val errorMsg: String?) : RequestLoginLink()
        object InvalidateStatusState : RequestLoginLink()
    }

    sealed class LoginWithParams {
        /**
         * Only tokenExpiresIn is non-null. Both tokens may be absent, and a null navigateTo means
         * no destination is attached.
         */
        data class Start(
            val accessToken: String?,
            val refreshToken: String?,
            val tokenExpiresIn: Long,
            val navigateTo: NavigateTo?
        ) : LoginWithParams() {
            sealed class NavigateTo {
                data class Auction(val auctionGuid: String?) : NavigateTo()
                data class Invoice(val invoiceGuid: String?) : NavigateTo()
            }
        }

        /**
         * The var defaults to null, so Success() can be built without a key and the key can be set
         * afterwards.
         */
        data class Success(var auctionKey: String? = null) : LoginWithParams()
    }
}
