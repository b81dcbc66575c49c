/*
 * Holds one invoice's identifiers, money totals, tax, currency, payment options and line items,
 * and makes it Parcelable so it can be passed between Android components. The parcel constructor
 * and writeToParcel must handle fields in the same order. Booleans travel as 1 or 0 ints. Each
 * list is written as a count followed by its elements. The CREATOR companion rebuilds instances
 * through the parcel constructor, and itemsTax totals the tax of the line items.
 */
package com.rendarel.android.data.models.local

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

/**
 * The lint check is silenced because the Creator is supplied by the companion object named CREATOR
 * below.
 */
@SuppressLint("ParcelCreator")
data class Invoice(val id: Int,
                   val receiptsGuid: String?,
                   val auctionId: Int,
                   val auctionUrl: String?,
                   val bidderId: Int,
                   val bidderName: String?,
                   val paddleNumber: Int,
                   val name: String?,
                   val paid: Boolean,

                   val itemsDelivered: Int,
                   val subTotal: Long,
                   val shippingTotal: Int,
                   val grandTotal: Long,
                   val amountPaid: Long,
                   val balanceDueWithFeeAmex: Long,
                   val fullPaidTransactionFee: Int,
                   val balanceDueWithFee: Long,
                   val balanceDue: Double,
                   val tax: Int,
                   val taxRate: Int,
                   val taxLabel: String?,

                   val enableCreditCardSupport: Boolean,
                   val currencyCode: String?,
                   val currencySymbol: String?,

                   val dateInserted: Long,
                   val dateUpdated: Long,

                   val lineItems: List<LineItem>,
                   val totalItems: Int,
                   val requireAddresstoPay: Boolean,
                   val organizationName: String?,
                   val gatewayId: Int,
                   val extraGateways: List<Int>,
                   val enablePromptPurchaseCoverCC: Boolean,
                   val enablePromptPurchaseCoverCCByDefault: Boolean
) : Parcelable {

    // Each read must match the type and position of the matching write in writeToParcel. Adding,
    // removing or reordering a field on one side only shifts every later read, which yields wrong
    // values or a failed read.
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readInt() != 0,
            parcel.readInt(),
            parcel.readLong(),
            parcel.readInt(),
            parcel.readLong(),
            parcel.readLong(),
            parcel.readLong(),
            parcel.readInt(),
            parcel.readLong(),
            parcel.readDouble(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readInt() != 0,
            parcel.readString(),
            parcel.readString(),
            parcel.readLong(),
            parcel.readLong(),
            mutableListOf<LineItem>().apply {
                // Reads the count first, then decodes that many LineItem entries with
                // LineItem.CREATOR. A count of 0 gives an empty list.
                parcel.readInt().let {
                    (0 until it).forEach { _ -> add(LineItem.CREATOR.createFromParcel(parcel)) }
                }
            },
            parcel.readInt(),
            parcel.readInt() != 0,
            parcel.readString(),
            parcel.readInt(),
            mutableListOf<Int>().apply {
                // The gateway ids follow the same layout. For example, the list [3, 7] is stored
                // as 2, 3, 7.
                parcel.readInt().let {
                    (0 until it).forEach { _ -> add(parcel.readInt()) }
                }
            },
            parcel.readInt() != 0,
            parcel.readInt() != 0
    )

    // Returns 0, so the parcel is not flagged as holding file descriptors.
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        writeInt(id)
        writeString(receiptsGuid)
        writeInt(auctionId)
        writeString(auctionUrl)
        writeInt(bidderId)
        writeString(bidderName)
        writeInt(paddleNumber)
        writeString(name)
        // A true value is written as 1 and a false value as 0. The constructor turns any nonzero
        // int back into true.
        writeInt(if (paid == true) 1 else 0)
        writeInt(itemsDelivered)
        writeLong(subTotal)
        writeInt(shippingTotal)
        writeLong(grandTotal)
        writeLong(amountPaid)
        writeLong(balanceDueWithFeeAmex)
        writeInt(fullPaidTransactionFee)
        writeLong(balanceDueWithFee)
        writeDouble(balanceDue)
        writeInt(tax)
        writeInt(taxRate)
        writeString(taxLabel)
        writeInt(if (enableCreditCardSupport) 1 else 0)
        writeString(currencyCode)
        writeString(currencySymbol)
        writeLong(dateInserted)
        writeLong(dateUpdated)
        // The size goes out before the items so the constructor knows how many LineItem entries to
        // read back. Each item writes its own fields in the layout that LineItem.CREATOR expects.
        lineItems.apply {
            writeInt(size)
            forEach { lineItem ->
                lineItem.writeToParcel(parcel, 0)
            }
        }
        writeInt(totalItems)
        writeInt(if (requireAddresstoPay) 1 else 0)
        writeString(organizationName)
        writeInt(gatewayId)
        // Uses the same count-then-values layout as lineItems, and it must stay in step with the
        // matching read in the constructor.
        extraGateways.apply {
            writeInt(size)
            forEach { gateway ->
                writeInt(gateway)
            }
        }
        writeInt(if (enablePromptPurchaseCoverCC) 1 else 0)
        writeInt(if (enablePromptPurchaseCoverCCByDefault) 1 else 0)
    }

    // Computed on each access and never parcelled. It is worked out separately from the stored tax
    // field. For example, items with tax 5 and 12 give 17, and an empty list gives 0.
    val itemsTax: Int
        get() {
            var tax = 0
            if (lineItems.isNotEmpty()) {
                for (item in lineItems) {
                    tax += item.tax
                }
            }
            return tax
        }

    // Android uses this companion to rebuild Invoice objects from a parcel. newArray returns an
    // array of the requested size filled with nulls.
    companion object CREATOR : Parcelable.Creator<Invoice> {
        override fun createFromParcel(parcel: Parcel): Invoice {
            return Invoice(parcel)
        }

        override fun newArray(size: Int): Array<Invoice?> {
            return arrayOfNulls(size)
        }
    }
}
