/*
 * Bundles a login call's outcome: a success flag, status code, tokens, identity, expiry and
 * optional error text.
 */
package com.rendarel.android.data.models.local

data class LoginResponse (
        val isSuccess: Boolean,
        val statusCode: Int,
        val token: String?,
        val username: String?,
        val identity: Int,
        val refreshToken: String?,
        val expiresIn: Long,
        val errorMessage: String?
)
