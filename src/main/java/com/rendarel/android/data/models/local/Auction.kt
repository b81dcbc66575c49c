package com.rendarel.android.data.models.local

import com.rendarel.android.data.models.AuctionStatus
import com.rendarel.android.data.models.anyOf

/**
 * Looks up a lot by id across all categories of the auction.
 */
fun findLot(auction: Auction?, lotId: Int): Lot? {
    return auction?.categories?.flatMap { it.items }?.firstOrNull { it.id == lotId }
}

/**
 * Returns the first lot flagged as promoted across all categories of the auction.
 */
fun findPromoted(auction: Auction?): Lot? {
    return auction?.categories?.flatMap { it.items }?.firstOrNull { it.isPromoted == 1 }
}

fun isClosed(auction: Auction?): Boolean {
    return auction == null || auction.status == AuctionStatus.CLOSED
}

fun isExtendedBidding(auction: Auction?): Boolean {
    return auction?.status == AuctionStatus.EXTENDED
}

fun isPreSalePreviewMode(auction: Auction?): Boolean {
    return auction != null && auction.status.anyOf(AuctionStatus.PRESALE, AuctionStatus.PREVIEW)
}
