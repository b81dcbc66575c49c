/*
 * Lot states parsed by Gson from the lowercase strings given in the SerializedName annotations.
 */
package com.rendarel.android.data.models

import com.google.gson.annotations.SerializedName

enum class LotStatus {
    @SerializedName("pending")
    PENDING,
    @SerializedName("open")
    OPEN,
    @SerializedName("available")
    AVAILABLE,
    @SerializedName("sold")
    SOLD,
    @SerializedName("extended")
    EXTENDED
}
