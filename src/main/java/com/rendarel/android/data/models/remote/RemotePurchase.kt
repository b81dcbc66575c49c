/*
 * Maps a remote purchase record to the local Purchase model, converting text ids to integers.
 */
package com.rendarel.android.data.models.remote

import com.rendarel.android.data.models.local.Purchase

data class RemotePurchase(
    val id: Long = 0,
    val auctionId: Int = 0,
    val bidderId: String = "",
    val bidderName: String? = null,
    val itemId: String = "",
    val status: String = "",
    val quantity: Int = 0,
    val bidType: String = "",
    val grandTotal: Int = 0
) {
    /**
     * Ids that are not numeric, such as "abc", become 0, while "42" becomes 42; a null bidderName
     * becomes an empty string, and grandTotal becomes the amount.
     */
    fun toLocal(): Purchase {
        return Purchase(
            id = id,
            amount = grandTotal.toDouble(),
            auctionId = auctionId,
            bidderId = bidderId.toIntOrNull() ?: 0,
            bidderName = bidderName ?: "",
            itemId = itemId.toIntOrNull() ?: 0,
            status = status,
            quantity = quantity,
            bidType = bidType
        )
    }
}
