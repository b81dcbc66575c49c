/*
 * Alert kinds Gson reads by wire name; LOSING arrives as "outbid", MAIL as "general".
 */
package com.rendarel.android.data.models

import com.google.gson.annotations.SerializedName

enum class AlertType {
    @SerializedName("winning")
    WINNING,
    @SerializedName("outbid")
    LOSING,
    @SerializedName("purchase")
    PURCHASED,
    @SerializedName("general")
    MAIL
}
