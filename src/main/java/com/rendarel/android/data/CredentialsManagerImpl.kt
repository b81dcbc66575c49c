/*
 * Refreshes the user token through UserApi with a blocking Retrofit call and maps the response
 * into Result, while the user id comes from SessionPrefs.
 */
package com.rendarel.android.data

import app.util.SessionPrefs
import com.rendarel.android.data.models.remote.RefreshTokenResponse
import com.rendarel.android.data.network.api_services.UserApi
import retrofit2.HttpException

class CredentialsManagerImpl(api: UserApi) :
    CredentialsManager,
    UserApi by api {

    override fun getUserId(): Int = SessionPrefs.getIdentity()

    override fun refreshUserToken(refreshToken: String): Result<RefreshTokenResponse> {
        // REFRESH_TOKEN serves as both the grant_type value and the key for the token, giving
        // grant_type=refresh_token and refresh_token=<token>.
        val data = mapOf(
            CLIENT_ID to ANDROID,
            CLIENT_SECRET to AUTH_SECRET,
            GRANT_TYPE to REFRESH_TOKEN,
            REFRESH_TOKEN to refreshToken
        )

        val response = refreshToken(data).execute()

        // A successful response can still carry an error field, which becomes the failure. A
        // failed response with an error body becomes HttpException, and anything else a generic
        // Throwable.
        return when {
            response.isSuccessful -> {
                val body = response.body()
                if (body?.error != null) {
                    Result(error = Throwable(body.error))
                } else {
                    Result(body)
                }
            }

            response.errorBody() != null -> Result(error = HttpException(response))
            else -> Result(error = Throwable("Something went wrong"))
        }
    }

    companion object {
        const val ANDROID = "android"
        const val CLIENT_ID = "client_id"
        const val CLIENT_SECRET = "client_secret"
        const val GRANT_TYPE = "grant_type"
        const val REFRESH_TOKEN = "refresh_token"
        const val AUTH_SECRET =
            "YOUR_CLIENT_SECRET"
    }
}
