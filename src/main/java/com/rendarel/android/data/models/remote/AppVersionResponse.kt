/*
 * Holds a response envelope: success flag, status code and an optional TheApp list.
 */
package com.rendarel.android.data.models.remote

data class AppVersionResponse(
    val success: Boolean,
    val statusCode: Int,
    val data: List<TheApp>?
)
