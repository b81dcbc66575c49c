/*
 * Holds a payment record; only id is mutable, and the text fields default to empty strings but
 * still accept null.
 */
package com.rendarel.android.data.models.local

data class Transaction(
    var id: Int,
    val ownerId: Int,
    val auctionId: Int,
    val receiptId: Int,
    val amount: Double,
    val paid: Int,
    val shippingInstruction: String? = "",
    val response: String? = "",
    val description: String? = "",
    val transactionGuid: String? = "",
)
