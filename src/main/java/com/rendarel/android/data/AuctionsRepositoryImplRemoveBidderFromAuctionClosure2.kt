package com.rendarel.android.data

import com.rendarel.android.data.models.local.Auction

/**
 * Remove bidder from user-bidded auction
 * @property auctionId auction ID
 * @return updated [Auction] after removing
 */
class AuctionsRepositoryImplRemoveBidderFromAuctionClosure2(
    private val repository: AuctionsRepositoryImpl,
    private val auctionId: Int
) : suspend () -> Auction {

    override suspend fun invoke(): Auction {
        return repository.networkAuctions.removeBidderFromAuctionAsync(auctionId).await().toLocal()
    }
}
