/*
 * Lot holds one auction item's data and can be passed between Android components as a Parcelable.
 * writeToParcel writes every field in a fixed order, and the private Parcel constructor reads them
 * back in that same order; it is reached through the CREATOR companion. Nullable enum and Int
 * values are written behind a 0/1 presence flag, and each list is preceded by its size. The helper
 * methods work out inventory, puzzle, extended-bidding, video and reserve states from the stored
 * fields.
 */
package com.rendarel.android.data.models.local

import android.os.Parcel
import android.os.Parcelable
import com.rendarel.android.data.models.LotStatus

/**
 * images, valueAsPriceless, admits, ticketInstructions, surcharge and isBackendOnly have no
 * default, so every caller must supply them, and images may not be null.
 */
data class Lot (
    val id: Int = 0,
    val key: String? = null,
    val auctionId: Int = 0,
    val categoryId: Int = 0,
    val status: LotStatus? = null,
    val name: String? = null,
    val categoryName: String? = null,
    val donor: String? = null,
    val isDirectPurchaseItem: Boolean = false,
    val buyNowPrice: Int = 0,
    val startingPrice: Int = 0,
    val bidIncrement: Int = 0,
    val minimumBidAmount: Int = 0,
    val tags: String? = null,
    val description: String? = null,
    val notables: String? = null,
    val value: Int = 0,
    val currentPrice: Int = 0,
    val isRedeemable: Boolean = false,
    val highestBid: Int = 0,
    val highestProxyBid: Int = 0,
    val bidCount: Int = 0,
    val winningBidderName: String? = null,
    val redemptionInstructions: String? = null,
    val imageUrl: String? = null,
    val images: List<Image>,
    val disableMobileBidding: Boolean = false,
    val inventoryRemaining: Int = 0,
    val winnerId: Int = - 423,
    val isHidden: Boolean = false,
    val auctionCurrencySymbol: String? = null,
    val availableForPreSale: Boolean = false,
    val itemCode: String? = null,
    val quantitySold: Int = 0,
    val showValue: Boolean = false,
    val isAppeal: Boolean = false,
    val isTicket: Boolean = false,
    val isPuzzle: Boolean = false,
    val isBidpadOnly: Boolean = false,
    val isLive: Boolean = false,
    val valueAsPriceless: Boolean,
    val admits: Int,
    val ticketLimit: Int = -423,
    val ticketInstructions: String?,
    val afterImage: Image? = null,
    val beforeImage: Image? = null,
    val instructionsPuzzle: String? = null,
    val thankResponse: String? = null,
    val puzzlePieces: List<PuzzlePiece> = listOf(),
    val showPurchaserNames: Boolean = false,
    val surcharge: Double,
    val isPromoted: Int = 0,
    val isBackendOnly: Boolean,
    val videoEmbedCode: String? = null,
    val hasInventory: Boolean = false,
    val reservePrice: Int? = null,
    val hideFromPurchases: Boolean = false
) : Parcelable {
    // Arguments are read in exactly the order writeToParcel writes them, so adding, removing or
    // reordering a field means changing both places together. For status, a flag int comes first
    // and the enum name is read only when the flag is non-zero; valueOf throws if that name is not
    // a LotStatus constant.
    private constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        if (parcel.readInt() != 0) LotStatus.valueOf(parcel.readString()!!) else null,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        kotlin.run {
            // The stored size says how many Image entries follow, and the !! throws if any entry
            // reads back as null, so a lot is never built with null images.
            val size = parcel.readInt()
            val list = mutableListOf<Image>()
            for (i in 0 until size) list.add(parcel.readParcelable(Lot::class.java.classLoader)!!)
            list
        },
        parcel.readInt() != 0,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readParcelable(Lot::class.java.classLoader),
        parcel.readParcelable(Lot::class.java.classLoader),
        parcel.readString(),
        parcel.readString(),
        kotlin.run {
            // This decodes puzzle pieces the same way as images: a count first, then that many
            // entries, each of which must be non-null.
            val size = parcel.readInt()
            val list1 = mutableListOf<PuzzlePiece>()
            for (i in 0 until size) list1.add(parcel.readParcelable(Lot::class.java.classLoader)!!)
            list1
        },
        parcel.readInt() != 0,
        parcel.readDouble(),
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readString(),
        parcel.readInt() != 0,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readInt() != 0
    ) {
    }

    // Tickets appear in the pre-sale preview even when availableForPreSale is false.
    fun availableInPreSalePreview(): Boolean = availableForPreSale || isTicket

    // -1 counts as unlimited stock and any value of 1 or more as stock left, and the hasInventory
    // flag can make the result true on its own. For example, inventoryRemaining 0 with the flag
    // false gives false, while -1 gives true.
    fun hasInventory(): Boolean {
        return inventoryRemaining == -1 || inventoryRemaining >= 1 || hasInventory
    }

    // 0 and -1 both give false here, so unlimited stock is not counted as limited.
    fun hasLimitedInventory(): Boolean {
        return inventoryRemaining >= 1
    }

    fun hasUnlimitedInventory(): Boolean {
        return inventoryRemaining == -1
    }

    // A lot flagged as a puzzle still gives false if either the before or after image is missing.
    fun isValidPuzzle(): Boolean {
        return isPuzzle && beforeImage != null && afterImage != null
    }

    // Only the EXTENDED status qualifies; a null status gives false.
    fun availableForExtendedBidding(): Boolean {
        return status == LotStatus.EXTENDED
    }

    // Embed code with no src=" attribute counts as empty. For example, "<iframe></iframe>" gives
    // true.
    fun isVideoEmbedCodeEmpty(): Boolean {
        return videoEmbedCode.isNullOrEmpty() || !videoEmbedCode.contains("src=\"")
    }

    // A null reserve counts as met. With reservePrice 500, currentPrice 499 gives false and 500
    // gives true.
    fun isReserveMet(): Boolean {
        return reservePrice == null || currentPrice >= reservePrice
    }

    // Booleans are stored as 1 or 0 ints, and the constructor turns them back with != 0.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(key)
        parcel.writeInt(auctionId)
        parcel.writeInt(categoryId)
        // The flag tells the reader whether a name string follows.
        if (status != null) {
            parcel.writeInt(1)
            parcel.writeString(status?.name)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(name)
        parcel.writeString(categoryName)
        parcel.writeString(donor)
        parcel.writeInt(if (isDirectPurchaseItem) 1 else 0)
        parcel.writeInt(buyNowPrice)
        parcel.writeInt(startingPrice)
        parcel.writeInt(bidIncrement)
        parcel.writeInt(minimumBidAmount)
        parcel.writeString(tags)
        parcel.writeString(description)
        parcel.writeString(notables)
        parcel.writeInt(value)
        parcel.writeInt(currentPrice)
        parcel.writeInt(if (isRedeemable) 1 else 0)
        parcel.writeInt(highestBid)
        parcel.writeInt(highestProxyBid)
        parcel.writeInt(bidCount)
        parcel.writeString(winningBidderName)
        parcel.writeString(redemptionInstructions)
        parcel.writeString(imageUrl)
        // The size is written first so the reader knows how many entries to read back.
        parcel.writeInt(images.size)
        for (c in images) parcel.writeParcelable(c, flags)
        parcel.writeInt(if (disableMobileBidding) 1 else 0)
        parcel.writeInt(inventoryRemaining)
        parcel.writeInt(winnerId)
        parcel.writeInt(if (isHidden) 1 else 0)
        parcel.writeString(auctionCurrencySymbol)
        parcel.writeInt(if (availableForPreSale) 1 else 0)
        parcel.writeString(itemCode)
        parcel.writeInt(quantitySold)
        parcel.writeInt(if (showValue) 1 else 0)
        parcel.writeInt(if (isAppeal) 1 else 0)
        parcel.writeInt(if (isTicket) 1 else 0)
        parcel.writeInt(if (isPuzzle) 1 else 0)
        parcel.writeInt(if (isBidpadOnly) 1 else 0)
        parcel.writeInt(if (isLive) 1 else 0)
        parcel.writeInt(if (valueAsPriceless) 1 else 0)
        parcel.writeInt(admits)
        parcel.writeInt(ticketLimit)
        parcel.writeString(ticketInstructions)
        // afterImage is written before beforeImage, matching the order of the constructor's
        // arguments.
        parcel.writeParcelable(afterImage, flags)
        parcel.writeParcelable(beforeImage, flags)
        parcel.writeString(instructionsPuzzle)
        parcel.writeString(thankResponse)
        parcel.writeInt(puzzlePieces.size)
        for (c in puzzlePieces) parcel.writeParcelable(c, flags)
        parcel.writeInt(if (showPurchaserNames) 1 else 0)
        parcel.writeDouble(surcharge)
        parcel.writeInt(isPromoted)
        parcel.writeInt(if (isBackendOnly) 1 else 0)
        parcel.writeString(videoEmbedCode)
        parcel.writeInt(if (hasInventory) 1 else 0)

        // When reservePrice is null, only the 0 flag is written; the reader reads a value only
        // after it sees 1.
        reservePrice?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)

        // This must stay the last write, because the constructor's final read is
        // hideFromPurchases.
        parcel.writeInt(if (hideFromPurchases) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    // Android looks up the static CREATOR field by name to rebuild a Lot from a Parcel.
    companion object CREATOR : Parcelable.Creator<Lot> {
        override fun createFromParcel(parcel: Parcel): Lot {
            return Lot(parcel)
        }

        /**
         * The array holds only nulls; the framework fills it itself.
         */
        override fun newArray(size: Int): Array<Lot?> {
            return arrayOfNulls(size)
        }
    }
}
