/*
 * Holds one receipt line item as delivered remotely, with its nested RemoteLot, for the toLocal
 * mapper to convert.
 */
package com.rendarel.android.data.models.remote

data class RemoteLineItem(
    val id: Int,
    val itemId: Int,
    val auctionId: Int,
    val receiptId: Int,
    val name: String?,
    val received: String?,
    val quantity: Int,
    val pricePerItem: Double,
    val tax: Int,
    val taxRate: Int,
    val grandTotal: Double,
    val receiptTotal: Long,
    val receiptDue: Long,
    val item: RemoteLot
)
