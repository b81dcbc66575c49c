/*
 * Defines the closed set of actions for the ticket form flow, grouped into form loading and
 * submission, per-field edits, session start and end, and marking a guest's form as submitted.
 * Because the hierarchy is sealed, the compiler can check a `when` over these types for
 * exhaustiveness. Each edit action carries the form item it targets together with the new value,
 * so a handler receives both in one object.
 */
package com.rendarel.android.redux.actions

import com.rendarel.android.data.models.local.CustomFormData
import com.rendarel.android.data.models.local.FormAutocomplete
import com.rendarel.android.data.models.local.FormCheckBoxGroup
import com.rendarel.android.data.models.local.FormDate
import com.rendarel.android.data.models.local.FormNumber
import com.rendarel.android.data.models.local.FormRadioGroup
import com.rendarel.android.data.models.local.FormSelect
import com.rendarel.android.data.models.local.FormText
import com.rendarel.android.data.models.local.FormTextArea
import com.rendarel.android.data.models.local.FormValue

sealed class TicketFormAction {
    /**
     * Form-level steps: a load keyed by a guest GUID, a result holding the list of forms, and a
     * submit with no payload.
     */
    sealed class Form : TicketFormAction() {
        data class Load(val guestGuid: String) : Form()

        data class Success(val ticketForms: List<CustomFormData>) : Form()

        object Submit : Form()
    }

    sealed class Change : TicketFormAction() {
        data class UpdateFormText(val formItem: FormText, val text: String?) : Change()

        data class UpdateFormTextArea(val formItem: FormTextArea, val text: String?) : Change()

        data class ToggleSelectValueVisibility(val formItem: FormSelect) : Change()

        data class SelectValue(val formItem: FormSelect, val formValue: FormValue) : Change()

        /**
         * Both the chosen value and the free string are nullable, so either one may be absent.
         */
        data class SelectAutocompleteLimitedValue(
            val formItem: FormAutocomplete,
            val formValue: FormValue?,
            val anyValue: String?
        ) : Change()

        data class FilterAutoCompleteLimited(
            val formItem: FormAutocomplete,
            val formValue: FormValue?,
            val query: String?
        ) : Change()

        data class UpdateRadioGroup(
            val formItem: FormRadioGroup,
            val formValue: FormValue,
            val selected: Boolean
        ) : Change()

        data class UpdateCheckBox(
            val formItem: FormCheckBoxGroup,
            val value: FormValue,
            val selected: Boolean
        ) : Change()

        data class UpdateDate(val item: FormDate, val dateFormatted: String?) : Change()

        /**
         * ReplaceNumber sets a Long outright, while IncNumber below carries an Int step.
         */
        data class ReplaceNumber(val formNumber: FormNumber, val withValue: Long) : Change()

        data class IncNumber(val formNumber: FormNumber, val byValue: Int) : Change()
    }

    /**
     * Start is keyed by a guest GUID, while End carries no data.
     */
    sealed class Session : TicketFormAction() {
        data class Start(val guestGuid: String) : Session()

        object End : Session()
    }

    data class MarkGuestFormSubmitted(val guestGuid: String) : TicketFormAction()
}
