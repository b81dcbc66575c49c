/*
 * Carries one form field as received remotely; only type is non-null, and numeric limits such as
 * maxlength, rows, min, max and step arrive as strings.
 */
package com.rendarel.android.data.models.remote

data class RemoteCustomFormData(
    val name: String?,
    val type: FormType,
    val label: String?,
    val required: Boolean?,
    val placeholder: String?,
    val value: String?,
    val other: Boolean?,
    val values: List<RemoteFormValue>?,
    val description: String?,
    val requireValidOption: Boolean?,
    val multiple: Boolean?,
    val maxlength: String?,
    val rows: String?,
    val min: String?,
    val max: String?,
    val step: String?
)
