/*
 * Fetches one auction by its string key through the repository's network service, waiting for the
 * reply and mapping it to the local Auction model.
 */
package com.rendarel.android.data

import com.rendarel.android.data.models.local.Auction

class AuctionsRepositoryImplGetAuctionClosure4(
    private val repository: AuctionsRepositoryImpl,
    private val auctionKey: String
) : suspend () -> Auction {

    override suspend fun invoke(): Auction =
        repository.networkAuctions.getAuctionWithKeyAsync(auctionKey).await().toLocal()
}
