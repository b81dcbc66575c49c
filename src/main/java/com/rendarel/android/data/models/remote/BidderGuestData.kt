/*
 * Pairs an optional bidder with an optional guest; either may be null.
 */
package com.rendarel.android.data.models.remote

data class BidderGuestData(
    val bidder: RemoteUser?,
    val guest: RemoteAuctionGuest?
)
