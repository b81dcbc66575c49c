/*
 * Checkbox group form field, valid when not required or when any option is ticked.
 */
package com.rendarel.android.data.models.local

data class FormCheckBoxGroup(
        val name: String?,
        val required: Boolean,
        val label: String?,
        val other: Boolean,
        val values: List<FormValue>) : CustomFormData(), FormValidatable {

    /**
     * An empty values list fails only when required.
     */
    override fun isValid(): Boolean = !required || values.any(FormValue::selected)
}
