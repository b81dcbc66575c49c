/*
 * Holds a remote guest record, with text fields defaulting to null, and converts it to the local
 * Guest model.
 */
package com.rendarel.android.data.models.remote

import com.rendarel.android.data.models.local.Guest

data class RemoteGuest(
    val firstName: String? = null,
    val lastName: String? = null,
    val email: String? = null,
    val phone: String? = null,
    val guid: String? = null,
    val status: String? = null,
    val regStatus: Int = 0,
    val isCustomForm: Boolean = false,
    val customFormIsFull: Boolean = false
) {
    /**
     * Arguments are positional, so their order must match Guest's constructor.
     */
    fun toLocal() =
        Guest(
            firstName, lastName, email,
            phone, guid, status, regStatus, isCustomForm, customFormIsFull
        )
}
