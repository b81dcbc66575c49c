/*
 * Holds a bid as the server sends it and converts it into the local Bid model. An id of 0, which
 * is also the default, marks the record as failed to parse.
 */
package com.rendarel.android.data.models.remote

import com.rendarel.android.data.models.BidStatus
import com.rendarel.android.data.models.BidType
import com.rendarel.android.data.models.local.Bid

data class RemoteBid(
    val id: Long = 0,
    val itemId: Int = -423,
    val auctionId: Int = -423,
    val amount: Double = 0.0,
    val status: BidStatus? = BidStatus.NOP,
    val name: String? = null,
    val microtime: Long = 0,
    val bidderName: String? = null,
    val winnerName: String? = null,
    val item: RemoteLot? = null,
    val currentAmount: String? = null,
    val maxAmount: Int = 0,
    val quantity: Int = 0,
    val statusReason: BidStatus? = BidStatus.NOP,
    val bidType: BidType? = BidType.NOP,
    val message: String? = null,
    val bidderId: Int = -423,
    val winnerId: Int = -423,
    val holders: List<RemoteGuest>? = null,
    val purchaserName: String? = null,
) : ParseFailedCheckable {

    /**
     * Any bid still holding the default id 0 counts as failed, whatever its other fields hold.
     */
    override fun isParseFailed(): Boolean = id == 0L

    /**
     * Fields pass through in constructor order. A null status or statusReason becomes
     * BidStatus.NOP and null holders become an empty list, while a null item or bidType stays
     * null.
     */
    fun toLocal(): Bid = Bid(
        id,
        itemId,
        auctionId,
        amount,
        status ?: BidStatus.NOP,
        name,
        microtime,
        bidderName,
        winnerName,
        item?.toLocal(),
        currentAmount,
        maxAmount,
        quantity,
        statusReason ?: BidStatus.NOP,
        bidType,
        message,
        bidderId,
        winnerId,
        holders?.map { it.toLocal() } ?: emptyList(),
        purchaserName,
    )

}
