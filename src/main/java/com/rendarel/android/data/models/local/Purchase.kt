package com.rendarel.android.data.models.local

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A purchase of an auction item by a bidder.
 */
@Parcelize
data class Purchase(
    val id: Long,
    val amount: Double,
    val auctionId: Int,
    val bidderId: Int,
    val bidderName: String?,
    val itemId: Int,
    val status: String?,
    val quantity: Int,
    val bidType: String?
) : Parcelable
