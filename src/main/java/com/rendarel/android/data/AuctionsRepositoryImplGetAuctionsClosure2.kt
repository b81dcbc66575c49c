/*
 * Lists auctions from the repository's network service using a query map built on each call, and
 * maps every returned item to a local Auction.
 */
package com.rendarel.android.data

import com.rendarel.android.data.models.local.Auction

class AuctionsRepositoryImplGetAuctionsClosure2(
    private val repository: AuctionsRepositoryImpl
) : suspend () -> List<Auction> {

    override suspend fun invoke(): List<Auction> {
        val whitelabelId = "6"
        val query = mutableMapOf<String, String>()
        // The whitelabel id is only sent when one is configured
        if (whitelabelId.isNotEmpty()) {
            query["whitelabelId"] = whitelabelId
        }
        // isFundraiser is sent as "0" on every call, alongside whitelabelId when that value is
        // non-empty.
        query["isFundraiser"] = "0"
        // map keeps the service's order, and an empty reply gives an empty list.
        return repository.networkAuctions.getAuctionsAsync(query).await().map { it.toLocal() }
    }
}
