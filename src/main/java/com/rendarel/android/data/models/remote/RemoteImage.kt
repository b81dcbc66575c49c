/*
 * Wraps a nullable remote image URL and converts it to local Image.
 */
package com.rendarel.android.data.models.remote

import com.rendarel.android.data.models.local.Image

data class RemoteImage(
    val itemImageUrl: String? = null
) {
    fun toLocal() = Image(itemImageUrl)
}
