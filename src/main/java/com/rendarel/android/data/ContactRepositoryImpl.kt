/*
 * Sends contact-form fields through ContactApi on the background context from executors.bg().
 */
package com.rendarel.android.data

import com.rendarel.android.data.network.api_services.ContactApi

class ContactRepositoryImpl(
    api: ContactApi,
    executors: AppExecutors = AppExecutorsImpl()
) : ContactRepository, ContactApi by api {

    private val bgContext = executors.bg()

    override suspend fun sendMessage(
        name: String,
        email: String,
        phone: String,
        organizationName: String,
        comments: String
    ) = result(bgContext) {
        // The five arguments are packed into one ContactApi.Message in the same order.
        sendMessageAsync(ContactApi.Message(name, email, phone, organizationName, comments))
    }
}
