/*
 * Holds a success flag and an optional message string from a response.
 */
package com.rendarel.android.data.models.remote

data class FileNotFoundResponse(
    val success: Boolean,
    val message: String?
)
