/*
 * Holds a text input's label, placeholder, maxLength limit and nullable current value.
 */
package com.rendarel.android.data.models.local

data class FormText(
    val name: String?,
    val label: String?,
    val placeholder: String?,
    val maxLength: Int,
    val value: String?,
) : CustomFormData()
