/*
 * Holds one bid with its lot, people and status details, and makes it Parcelable so it can pass
 * between Android components. writeToParcel writes each field in declaration order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order, so any added, removed
 * or reordered field must change both.
 */
package com.rendarel.android.data.models.local

import android.os.Parcel
import android.os.Parcelable
import com.rendarel.android.data.models.BidStatus
import com.rendarel.android.data.models.BidType

data class Bid(
    val id: Long = 0,
    val itemId: Int = -423,
    val auctionId: Int = -423,
    val amount: Double = 0.0,
    val status: BidStatus = BidStatus.FAILED,
    val name: String? = null,
    val microtime: Long = 0,
    val bidderName: String? = null,
    val winnerName: String? = null,
    val item: Lot?,
    val currentAmount: String? = null,
    val maxAmount: Int = 0,
    val quantity: Int = 0,
    val statusReason: BidStatus = BidStatus.NOP,
    val bidType: BidType? = BidType.REMOVED,
    val message: String? = null,
    val bidderId: Int = -423,
    val winnerId: Int = -423,
    val holders: List<Guest> = emptyList(),
    val purchaserName: String? = null
) : Parcelable {
    /**
     * Rebuilds a Bid from a parcel filled by writeToParcel; each read must match the type and
     * position of its write, or every later field is misread.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readDouble(),
        BidStatus.valueOf(parcel.readString()!!),
        parcel.readString(),
        parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelable(Bid::class.java.classLoader),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        BidStatus.valueOf(parcel.readString()!!),
        if (parcel.readInt() != 0) {
            // The int flag read just before says whether bidType was written; 0 restores null
            // rather than the REMOVED default.
            BidType.valueOf(parcel.readString()!!)
        } else {
            null
        },
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        mutableListOf<Guest>().apply {
            // The holder count written before the list sets how many Guest entries to read, e.g. 2
            // reads exactly two parcelables.
            repeat(parcel.readInt()) {
                add(parcel.readParcelable<Guest>(Bid::class.java.classLoader) as Guest)
            }
        },
        parcel.readString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeInt(itemId)
        dest.writeInt(auctionId)
        dest.writeDouble(amount)
        // Enums travel by name, so renaming a BidStatus constant makes valueOf throw on parcels
        // written with the old name.
        dest.writeString(status.name)
        dest.writeString(name)
        dest.writeLong(microtime)
        dest.writeString(bidderName)
        dest.writeString(winnerName)
        dest.writeParcelable(item, flags)
        dest.writeString(currentAmount)
        dest.writeInt(maxAmount)
        dest.writeInt(quantity)
        dest.writeString(statusReason.name)
        // This presence flag tells the reader whether a name string follows.
        dest.writeInt(if (bidType == null) 0 else 1)
        if (bidType != null) {
            dest.writeString(bidType.name)
        }
        dest.writeString(message)
        dest.writeInt(bidderId)
        dest.writeInt(winnerId)
        dest.writeInt(holders.size)
        holders.forEach {
            dest.writeParcelable(it, flags)
        }
        dest.writeString(purchaserName)
    }

    companion object CREATOR : Parcelable.Creator<Bid> {
        override fun createFromParcel(parcel: Parcel): Bid {
            return Bid(parcel)
        }

        override fun newArray(size: Int): Array<Bid?> {
            return arrayOfNulls(size)
        }
    }
}
