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

    override fun isValid(): Boolean = !required || value > min
}
