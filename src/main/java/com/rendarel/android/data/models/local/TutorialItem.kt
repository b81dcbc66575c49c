/*
 * Describes one tutorial entry and makes it Parcelable so it can pass between Android components;
 * writeToParcel and createFromParcel must keep the same field order.
 */
package com.rendarel.android.data.models.local

import android.os.Parcel
import android.os.Parcelable
import app.util.TutorialImages

public data class TutorialItem(
    val title: String?,
    val body: String?,
    val imageName: String? = null,
    val isAdvanced: Boolean,
    val videoLink: String?,
) : Parcelable {

    /**
     * Computed on each access: null when imageName is null, otherwise whatever TutorialImages
     * returns.
     */
    val imageRes: Int?
        get() = imageName?.run { TutorialImages.getTutorialImage(this) }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(body)
        parcel.writeString(imageName)
        // The boolean is stored as 1 or 0 and read back as true when nonzero.
        parcel.writeInt(if (isAdvanced) 1 else 0)
        parcel.writeString(videoLink)
    }

    companion object CREATOR : Parcelable.Creator<TutorialItem> {
        /**
         * Reads title, body, imageName, flag and videoLink in the order they were written.
         */
        override fun createFromParcel(parcel: Parcel) = TutorialItem(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt() != 0,
            parcel.readString(),
        )

        override fun newArray(size: Int): Array<TutorialItem?> = arrayOfNulls(size)
    }
}
