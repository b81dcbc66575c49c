package com.rendarel.android.data.models.local

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * An image of a lot or an auction.
 */
@Parcelize
data class Image(
    val itemImageUrl: String?
) : Parcelable
