/*
 * Carries one receipt line, with its quantity, price, tax and totals and an optional nested Lot,
 * between Android components through a Parcel. writeToParcel flattens the fields in declaration
 * order, and CREATOR rebuilds the object by reading them back in that same order, so the two lists
 * must always change together.
 */
package com.rendarel.android.data.models.local

import android.os.Parcel
import android.os.Parcelable

data class LineItem(
            val id: Int,
            val itemId: Int,
            val auctionId: Int,
            val receiptId: Int,
            val name: String?,
            val received: String?,
            val quantity: Int,
            val pricePerItem: Double,
            val tax: Int,
            val taxRate: Int,
            val grandTotal: Double,
            val receiptTotal: Long,
            val receiptDue: Long,
            val item: Lot?
    ) : Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(id)
            parcel.writeInt(itemId)
            parcel.writeInt(auctionId)
            parcel.writeInt(receiptId)
            parcel.writeString(name)
            parcel.writeString(received)
            parcel.writeInt(quantity)
            parcel.writeDouble(pricePerItem)
            parcel.writeInt(tax)
            parcel.writeInt(taxRate)
            parcel.writeDouble(grandTotal)
            parcel.writeLong(receiptTotal)
            parcel.writeLong(receiptDue)
            // The nested Lot must itself be Parcelable, and it is read back with LineItem's class
            // loader.
            parcel.writeParcelable(item, flags)
        }

        /**
         * Zero means no file descriptors or other special objects are written.
         */
        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<LineItem> {
                override fun createFromParcel(parcel: Parcel): LineItem {
                    // Values are read by position in exactly the order they were written: four
                    // ints, two strings, an int, a double, two ints, a double, two longs, then the
                    // Lot. Any mismatch shifts every later field.
                    return LineItem(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readDouble(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readDouble(),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readParcelable(LineItem::class.java.classLoader)
                    )
                }

                override fun newArray(size: Int): Array<LineItem?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
