/*
 * Toggle result; isFavorite is false when the constructor omits it.
 */
package com.rendarel.android.data.models

data class FavoriteToggleResponse(
    val success: Boolean,
    val isFavorite: Boolean = false
)
