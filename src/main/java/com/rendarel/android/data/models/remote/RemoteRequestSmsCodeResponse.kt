/*
 * Carries the server reply to an SMS code request and flattens it into the local
 * RequestSmsCodeResponse.
 */
package com.rendarel.android.data.models.remote

import com.rendarel.android.data.models.local.RequestSmsCodeResponse

data class RemoteRequestSmsCodeResponse(
    val success: Boolean = false,
    val statusCode: Int = 0,
    val errorMessage: String? = "",
    val data: Data = Data()
) {

    data class Data(
        val pin: String = "",
        val username: String = "",
        val status: String = "",
        val email: String = ""
    )

    /**
     * Arguments follow the local constructor's order: the four Data fields come between statusCode
     * and errorMessage.
     */
    fun toLocal() = RequestSmsCodeResponse(success, statusCode, data.pin, data.username, data.status, data.email, errorMessage)

}
