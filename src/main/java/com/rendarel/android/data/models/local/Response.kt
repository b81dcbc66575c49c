/*
 * Carries a request outcome: a success flag, optional error text and a status code.
 */
package com.rendarel.android.data.models.local

data class Response(
        val isSuccess: Boolean,
        val errorMessage: String?,
        val statusCode: Int
)
