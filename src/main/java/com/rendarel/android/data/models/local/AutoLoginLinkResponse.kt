/*
 * Holds a success flag, status code and optional error message.
 */
package com.rendarel.android.data.models.local

data class AutoLoginLinkResponse(
    val isSuccess: Boolean,
    val statusCode: Int,
    val errorMessage: String?
)
