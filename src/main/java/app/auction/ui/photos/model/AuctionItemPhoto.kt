/*
 * Lets a photo reference, holding an optional image Uri, travel in a Parcel. Only imageUri is
 * written, and it is read back with this class's loader, so a null Uri round-trips as null.
 * CREATOR is a @JvmField so Android finds it as a static field.
 */
package app.auction.ui.photos.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class AuctionItemPhoto(val imageUri: Uri? = null) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(imageUri, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AuctionItemPhoto> = PhotoCreator()
    }

    class PhotoCreator : Parcelable.Creator<AuctionItemPhoto> {

        override fun createFromParcel(parcel: Parcel): AuctionItemPhoto {
            return AuctionItemPhoto(parcel.readParcelable(AuctionItemPhoto::class.java.classLoader))
        }

        override fun newArray(size: Int): Array<out AuctionItemPhoto?> {
            return arrayOfNulls(size)
        }
    }
}
