/*
 * Per-bid outcomes Gson maps from the server's snake_case names, several of which differ from the
 * constant names.
 */
package com.rendarel.android.data.models

import com.google.gson.annotations.SerializedName

enum class BidStatus {
    NOP,
    @SerializedName("winning")
    WINNING,
    @SerializedName("losing")
    LOSING,
    @SerializedName("purchase")
    PURCHASE,
    @SerializedName("under_maxbid")
    UNDER_MAX_BID,
    @SerializedName("maxbid_auto")
    MAX_BID_AUTO,
    @SerializedName("current_winner")
    CURRENT_WINNER,
    @SerializedName("previous_deleted")
    PREVIOUS_DELETED,
    @SerializedName("failed")
    FAILED,
    @SerializedName("removed")
    REMOVED,
    @SerializedName("added_maxbid")
    ADDED_MAX_BID,
    /**
     * Wire name "max_removed" reverses the constant's word order.
     */
    @SerializedName("max_removed")
    REMOVED_MAX_BID
}
