/*
 * Fetches an auction's guest list, passing "firstName" along with the auction id, and maps each
 * returned guest to a local AuctionGuest.
 */
package com.rendarel.android.data

import com.rendarel.android.data.models.local.AuctionGuest

class AuctionsRepositoryImplGetGuestListClosure2(
    private val repository: AuctionsRepositoryImpl,
    private val auctionId: Int
) : suspend () -> List<AuctionGuest> {

    override suspend fun invoke(): List<AuctionGuest> =
        repository.networkAuctions.getGuestListAsync(auctionId, "firstName").await().map { it.toLocal() }
}
