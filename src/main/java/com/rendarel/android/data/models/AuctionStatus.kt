/*
 * Auction lifecycle states that Gson maps to and from the lowercase names in @SerializedName; an
 * incoming string matching none of them is read as null.
 */
package com.rendarel.android.data.models

import com.google.gson.annotations.SerializedName

enum class AuctionStatus {
    @SerializedName("open")
    OPEN,
    @SerializedName("paused")
    PAUSED,
    @SerializedName("presale")
    PRESALE,
    @SerializedName("preview")
    PREVIEW,
    @SerializedName("extended")
    EXTENDED,
    @SerializedName("closed")
    CLOSED,
    @SerializedName("setup")
    SETUP
}
