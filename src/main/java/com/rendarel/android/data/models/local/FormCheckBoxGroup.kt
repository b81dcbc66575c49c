package com.rendarel.android.data.models.local

data class FormCheckBoxGroup(
        val name: String?,
        val required: Boolean,
        val label: String?,
        val other: Boolean,
        val values: List<FormValue>) : CustomFormData(), FormValidatable {

    override val isValid: Boolean
        get() = !required || values.any(FormValue::selected)
}
