/*
 * Contract for reading the current user id and refreshing the user token synchronously.
 */
package com.rendarel.android.data

import com.rendarel.android.data.models.remote.RefreshTokenResponse

interface CredentialsManager {
    fun getUserId(): Int

    fun refreshUserToken(refreshToken: String): Result<RefreshTokenResponse>
}
