/*
 * Wraps the optional bid carried in a bid response's data.
 */
package com.rendarel.android.data.models.remote

data class RemoteBidData(
    val bid: RemoteBid?,
)
