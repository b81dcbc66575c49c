/*
 * One option with a label, a submitted value and a selected flag, false unless given.
 */
package com.rendarel.android.data.models.local

data class FormValue(
    val label: String?,
    val value: String?,
    val selected: Boolean = false,
)
