/*
 * Holds a text area's label, description, placeholder, maxLength, row count and current value.
 */
package com.rendarel.android.data.models.local

data class FormTextArea(
    val name: String?,
    val label: String?,
    val description: String?,
    val placeholder: String?,
    val maxLength: Int,
    val rows: Int,
    val value: String?,
    ) : CustomFormData()
