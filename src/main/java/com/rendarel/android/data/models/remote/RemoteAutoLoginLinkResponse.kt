/*
 * Carries an auto-login link result that defaults to failure, code 0 and an empty message; toLocal
 * copies the three values in order into AutoLoginLinkResponse.
 */
package com.rendarel.android.data.models.remote

import com.rendarel.android.data.models.local.AutoLoginLinkResponse

data class RemoteAutoLoginLinkResponse(
    val success: Boolean = false,
    val statusCode: Int = 0,
    val errorMessage: String = ""
) {
    fun toLocal(): AutoLoginLinkResponse =
        AutoLoginLinkResponse(
            success,
            statusCode,
            errorMessage
        )
}
