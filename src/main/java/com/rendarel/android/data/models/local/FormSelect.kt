/*
 * Holds a field's option list; its `@Transient` showValues flag is marked transient for JVM
 * serialization.
 */
package com.rendarel.android.data.models.local

data class FormSelect(
    val name: String?,
    val label: String?,
    val values: List<FormValue>?,
    val multiple: Boolean,
    @Transient val showValues: Boolean,
) : CustomFormData()
