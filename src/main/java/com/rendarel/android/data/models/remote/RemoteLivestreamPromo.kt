/*
 * Carries a livestream id and promotion flag, and toLocal passes both positionally into
 * LivestreamPromo.
 */
package com.rendarel.android.data.models.remote

import com.rendarel.android.data.models.local.LivestreamPromo

data class RemoteLivestreamPromo(
    val id: Int = 0,
    val isPromoted: Int = 0
) {
    fun toLocal(): LivestreamPromo {
        return LivestreamPromo(id, isPromoted)
    }
}
