/*
 * Operating system values, which Gson writes as lowercase "android" or "ios".
 */
package com.rendarel.android.data.models.remote

import com.google.gson.annotations.SerializedName

enum class OS {
    @SerializedName("android")
    ANDROID,

    @SerializedName("ios")
    IOS
}
