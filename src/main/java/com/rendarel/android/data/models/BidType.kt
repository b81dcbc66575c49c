/*
 * Bid kinds read by Gson through @SerializedName; NOP has none, so only the literal "NOP" maps to
 * it.
 */
package com.rendarel.android.data.models

import com.google.gson.annotations.SerializedName

enum class BidType {
    NOP,
    @SerializedName("bid")
    BID,
    @SerializedName("buy_now")
    BUY_NOW,
    @SerializedName("removed")
    REMOVED,
    @SerializedName("max_removed")
    MAX_REMOVED,
    @SerializedName("sold")
    SOLD,
    @SerializedName("max_bid")
    MAX_BID
}
