/*
 * Fetches the paddle bids for one paddle number in an auction but returns only the reply's bidder,
 * converted to the local User model.
 */
package com.rendarel.android.data

import com.rendarel.android.data.models.local.User

class AuctionsRepositoryImplGetPaddleBidsClosure2(
    private val repository: AuctionsRepositoryImpl,
    private val auctionId: Int,
    private val paddleNumber: Int
) : suspend () -> User {

    /**
     * The !! throws NullPointerException when the reply has no bidder, so callers get an exception
     * rather than a null User.
     */
    override suspend fun invoke(): User =
        repository.networkAuctions.getPaddleBidsAsync(auctionId, paddleNumber).await().bidder!!.toLocal()
}
