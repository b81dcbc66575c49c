/*
 * Sends a contact form as a serialized Message body and returns the raw response, as a suspend
 * call.
 */
package com.rendarel.android.data.network.api_services

import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.POST

interface ContactApi {
    @POST("contact/send")
    suspend fun sendMessageAsync(@Body message: Message): ResponseBody

    data class Message(
        val name: String,
        val email: String,
        val phone: String,
        val organizationName: String,
        val comments: String
    )
}
