/*
 * Static text element of a form; it takes no input and has no validation.
 */
package com.rendarel.android.data.models.local

data class FormParagraph(val label: String?) : CustomFormData()
