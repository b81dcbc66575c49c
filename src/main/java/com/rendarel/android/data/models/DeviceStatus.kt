/*
 * Device registration state as Gson reads "active" or "removed".
 */
package com.rendarel.android.data.models

import com.google.gson.annotations.SerializedName

enum class DeviceStatus {
    @SerializedName("active")
    ACTIVE,
    @SerializedName("removed")
    REMOVED
}
