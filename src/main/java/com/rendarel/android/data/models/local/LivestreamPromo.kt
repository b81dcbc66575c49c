/*
 * Pairs a promo item id with a status code, both defaulting to 0, and makes the pair Parcelable by
 * writing and reading two ints.
 */
package com.rendarel.android.data.models.local

import android.os.Parcel
import android.os.Parcelable

data class LivestreamPromo(
        val promoItemId: Int = 0,
        val promoStatus: Int = 0
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(promoItemId)
        parcel.writeInt(promoStatus)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LivestreamPromo> {
            // Reads promoItemId and then promoStatus, the order writeToParcel wrote them in;
            // swapping either side would exchange the two values.
            override fun createFromParcel(parcel: Parcel): LivestreamPromo {
                return LivestreamPromo(
                        parcel.readInt(),
                        parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<LivestreamPromo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
