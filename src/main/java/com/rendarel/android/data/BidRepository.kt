/*
 * Declares bid operations as suspend functions whose outcomes are wrapped in Result. Bid, max bid
 * and buy share one MultipleTypeResponse of RemoteBidError or RemoteBid, so callers must handle
 * either shape even when the Result succeeds.
 */
package com.rendarel.android.data

import com.rendarel.android.data.models.MultipleTypeResponse
import com.rendarel.android.data.models.local.Bid
import com.rendarel.android.data.models.remote.RemoteBid
import com.rendarel.android.data.models.remote.RemoteBidError

interface BidRepository {

    suspend fun removeMaxBid(bid: Bid): Result<Bid>

    suspend fun lotBidsHistory(lotId: Int): Result<List<Bid>>

    suspend fun doBid(
        auctionId: Int,
        lotId: Int,
        quantity: Int,
        amount: Double,
    ): Result<MultipleTypeResponse<RemoteBidError, RemoteBid>>

    suspend fun doMaxBid(
        auctionId: Int,
        lotId: Int,
        quantity: Int,
        amount: Double,
        maxAmount: Double,
    ): Result<MultipleTypeResponse<RemoteBidError, RemoteBid>>

    /**
     * Unlike doMaxBid, maxAmount here is an Int, not a Double.
     */
    suspend fun buy(
        auctionId: Int,
        lotId: Int,
        quantity: Int,
        amount: Double,
        maxAmount: Int,
    ): Result<MultipleTypeResponse<RemoteBidError, RemoteBid>>

}
