/*
 * Holds a session flag, a guest GUID and a list of custom form data, with no default factory.
 */
package app.state2

import com.rendarel.android.data.models.local.CustomFormData

data class TicketFormState(
    val isSessionActive: Boolean,
    val guestGuid: String,
    val ticketForms: List<CustomFormData>
)
