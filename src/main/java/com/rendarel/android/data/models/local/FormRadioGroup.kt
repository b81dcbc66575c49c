package com.rendarel.android.data.models.local

data class FormRadioGroup(
    val name: String?,
    val label: String?,
    val description: String?,
    val values: List<FormValue>?,
    val required: Boolean = false
) : CustomFormData(), FormValidatable {
    // a required group needs one choice before the form is submitted (TicketFormMiddleware)
    override fun isValid(): Boolean = !required || values.orEmpty().any(FormValue::selected)
}
