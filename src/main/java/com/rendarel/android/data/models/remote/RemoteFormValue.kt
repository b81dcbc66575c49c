/*
 * Holds one labelled form option value and whether it is selected; each field may be null.
 */
package com.rendarel.android.data.models.remote

data class RemoteFormValue(
    val label: String?,
    val value: String?,
    val selected: Boolean?
) {
}
