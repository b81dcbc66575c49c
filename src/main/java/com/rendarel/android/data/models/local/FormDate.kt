/*
 * Date form field carrying its value as an unvalidated nullable String.
 */
package com.rendarel.android.data.models.local

data class FormDate(val name: String?,
                    val label: String?,
                    val placeholder: String?,
                    val value: String?) : CustomFormData()
