/*
 * Maps a remote line item into the local LineItem, copying each field as is and converting the
 * nested lot.
 */
@file:JvmName("RemoteLineItemKt")

package com.rendarel.android.data.models.remote

import com.rendarel.android.data.models.local.LineItem

fun RemoteLineItem.toLocal(): LineItem {
    // Named arguments tie each value to its field, so the several Int ids and Long totals can't
    // swap even if LineItem's parameter order changes.
    return LineItem(
        id = id,
        itemId = itemId,
        auctionId = auctionId,
        receiptId = receiptId,
        name = name,
        received = received,
        quantity = quantity,
        pricePerItem = pricePerItem,
        tax = tax,
        taxRate = taxRate,
        grandTotal = grandTotal,
        receiptTotal = receiptTotal,
        receiptDue = receiptDue,
        item = item.toLocal()
    )
}
