/*
 * Pairs an optional bidder with an optional list of bids.
 */
package com.rendarel.android.data.models.remote

data class PaddleBidsResponse(
    val bidder: RemoteUser?,
    val bids: List<RemoteBid>?
)
