/*
 * Contract for sending a contact-form message, answered with the response body wrapped in Result.
 */
package com.rendarel.android.data

import okhttp3.ResponseBody

interface ContactRepository {
    suspend fun sendMessage(
        name: String,
        email: String,
        phone: String,
        organizationName: String,
        comments: String
    ): Result<ResponseBody>
}
