/*
 * Models a login reply as an outer status envelope with a nested Data payload, and toLocal
 * flattens both levels into one LoginResponse.
 */
package com.rendarel.android.data.models.remote

import com.rendarel.android.data.models.local.LoginResponse

data class RemoteLoginResponse(
    val success: Boolean = false,
    val statusCode: Int = 0,
    val data: Data = Data(),
    val errorMessage: String? = ""
) {
    /**
     * Every field has a default, so Data() gives the empty payload used as the outer default.
     */
    data class Data(
        val token: String? = "",
        val username: String? = "",
        val identity: Int = 0,
        val refresh_token: String? = "",
        val expires_in: Long = 0
    )

    fun toLocal(): LoginResponse {
        /**
         * Arguments are positional, so their order must match LoginResponse's constructor.
         */
        return LoginResponse(success, statusCode, data.token, data.username, data.identity, data.refresh_token, data.expires_in, errorMessage)
    }
}
