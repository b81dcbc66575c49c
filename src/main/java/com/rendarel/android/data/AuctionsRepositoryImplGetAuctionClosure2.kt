/*
 * Fetches one auction by numeric id through the repository's network service and maps the reply to
 * the local Auction model.
 */
package com.rendarel.android.data

import com.rendarel.android.data.models.local.Auction

class AuctionsRepositoryImplGetAuctionClosure2(
    private val repository: AuctionsRepositoryImpl,
    private val id: Int
) : suspend () -> Auction {

    override suspend fun invoke(): Auction =
        repository.networkAuctions.getAuctionAsync(id).await().toLocal()
}
