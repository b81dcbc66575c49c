/*
 * Fetches the bidder with a given paddle number in one auction through the network service and
 * converts the reply to the local User model.
 */
package com.rendarel.android.data

import com.rendarel.android.data.models.local.User

class AuctionsRepositoryImplGetBidderClosure2(
    private val repository: AuctionsRepositoryImpl,
    private val auctionId: Int,
    private val bidderPaddleNumber: Int
) : suspend () -> User {

    override suspend fun invoke(): User =
        repository.networkAuctions.getBidderAsync(auctionId, bidderPaddleNumber).await().toLocal()
}
