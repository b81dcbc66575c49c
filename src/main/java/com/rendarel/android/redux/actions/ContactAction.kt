/*
 * Defines action types for sending a contact message, with a form payload and a failure carrying
 * an optional error text.
 */
package com.rendarel.android.redux.actions

sealed class ContactAction {

    sealed class SendMessage : ContactAction() {

        /**
         * Every form field is a nullable var defaulting to null.
         */
        data class Start(
            var name: String? = null,
            var email: String? = null,
            var phone: String? = null,
            var organizationName: String? = null,
            var comments: String? = null
        )

        data class Failed(val errorMessage: String?) : SendMessage()
    }

}
