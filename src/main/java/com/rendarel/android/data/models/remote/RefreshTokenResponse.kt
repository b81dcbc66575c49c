/*
 * Reply to a token refresh. Gson maps the snake_case JSON keys onto the camelCase fields, and the
 * error field keeps its own name.
 */
package com.rendarel.android.data.models.remote

import com.google.gson.annotations.SerializedName

data class RefreshTokenResponse(
    @SerializedName("access_token")
    val accessToken: String?,
    @SerializedName("expires_in")
    val expiredIn: Long,
    @SerializedName("token_type")
    val tokenType: String?,
    @SerializedName("refresh_token")
    val refreshToken: String?,
    val error :String?

)
