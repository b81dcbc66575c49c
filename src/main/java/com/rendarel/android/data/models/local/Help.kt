/*
 * Holds a help entry's name and description, neither of which may be null.
 */
package com.rendarel.android.data.models.local

data class Help(
    val name: String = "",
    val description: String = "",
)
