/*
 * Stream states Gson reads from @SerializedName, each the constant's name in lowercase.
 */
package com.rendarel.android.data.models

import com.google.gson.annotations.SerializedName

//on
//off
//scheduled
//completed

enum class AuctionStreamStatus {
    @SerializedName("on")
    ON,
    @SerializedName("off")
    OFF,
    @SerializedName("scheduled")
    SCHEDULED,
    @SerializedName("completed")
    COMPLETED
}
