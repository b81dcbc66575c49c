package com.rendarel.android.data

import com.rendarel.android.data.models.local.Auction

/**
 * Save on-site boolean flag
 * @property beOnSite on-site flag
 * @property auctionId auction ID
 * @return updated [Auction]
 */
class AuctionsRepositoryImplPostOnSiteClosure2(
    private val repository: AuctionsRepositoryImpl,
    private val beOnSite: Boolean,
    private val auctionId: Int
) : suspend () -> Auction {

    override suspend fun invoke(): Auction {

        val fields = mapOf(
            "onSite" to (if (beOnSite) "1" else "0"),
            "auctionId" to auctionId.toString()
        )
        return repository.networkAuctions.postUserOnSiteAsync(fields).await().toLocal()
    }
}
