/*
 * Heading form element holding only a nullable label, with no validation.
 */
package com.rendarel.android.data.models.local

data class FormHeader(val label: String?) : CustomFormData()
