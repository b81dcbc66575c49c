package com.rendarel.android.data.models.local

data class FormRadioGroup(
    val name: String?,
    val label: String?,
    val description: String?,
    val values: List<FormValue>?
) : CustomFormData()
