/*
 * Autocomplete form field; its four @Transient properties hold live input state that serializers
 * honouring the JVM transient modifier skip.
 */
package com.rendarel.android.data.models.local

data class FormAutocomplete(
        val name: String?,
        val label: String?,
        val requireValidOption: Boolean,
        val values: List<FormValue>,
        @Transient val queriesValues: List<FormValue>?,
        @Transient val query: String?,
        @Transient val focusInput: Boolean,
        @Transient val selectedValue: FormValue?) : CustomFormData(), FormValidatable {
    /**
     * An empty values list fails only when requireValidOption is true.
     */
    override fun isValid(): Boolean = !requireValidOption || values.any(FormValue::selected)
}
