package com.rendarel.android.data.models.local

data class FormNumber(
        val name: String?,
        val required: Boolean,
        val label: String?,
        val placeholder: String?,
        val value: Long,
        val min: Long,
        val max: Long,
        val step: Int,
        val hasParameters: Boolean) : CustomFormData(), FormValidatable {

    // The minimum itself is valid; a free field (no min/max/step) reads 0 when left empty, so 0
    // does not fill a required one.
    override fun isValid(): Boolean = !required || value >= min && (hasParameters || value != 0L)
}
