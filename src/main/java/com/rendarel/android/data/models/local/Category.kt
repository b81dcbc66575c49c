/*
 * Groups lots under a category id and an optional name.
 */
package com.rendarel.android.data.models.local

data class Category(
    var id: Int,
    var name: String?,
    var items: List<Lot>? = emptyList()
)
