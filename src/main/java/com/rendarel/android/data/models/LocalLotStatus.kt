/*
 * Maps a lot to one display status by testing conditions in a fixed order, where the first match
 * wins. Also adds generic helpers that test whether an enum value is, or is not, among a given
 * set.
 */
package com.rendarel.android.data.models

import com.rendarel.android.data.models.local.Lot

enum class LocalLotStatus {
    BAD_TYPE,
    BUY_NOW,
    FOR_SALE,
    NOT_ONLINE,
    NOT_PROMOTED_LIVE,
    REGULAR_BID,
    FOR_SALE_SOLD,
    BUY_NOW_SOLD,
    REGULAR_SOLD,
    EVENT_ITEM_ONLY
}

fun <T : Enum<T>> nonOf(e: Enum<T>, vararg es: Enum<T>) = e !in (es)
fun <T : Enum<T>> anyOf(e: Enum<T>, vararg es: Enum<T>) = e in (es)

@JvmName("nonOfReceiver")
fun <T : Enum<T>> Enum<T>?.nonOf(vararg es: Enum<T>) = this !in (es)
@JvmName("anyOfReceiver")
fun <T : Enum<T>> Enum<T>?.anyOf(vararg es: Enum<T>) = this in (es)

/**
 * Order matters: a hidden lot is BAD_TYPE before any other test, and a live lot with isPromoted 0
 * is NOT_PROMOTED_LIVE even if it is for sale. For example, a direct-purchase lot with inventory,
 * status OPEN and not bidpad-only gives FOR_SALE, while the same lot with no inventory gives
 * FOR_SALE_SOLD.
 */
fun Lot.localStatus(): LocalLotStatus = when {
    this.isHidden -> LocalLotStatus.BAD_TYPE
    this.isLive && this.isPromoted == 0 -> LocalLotStatus.NOT_PROMOTED_LIVE
    this.disableMobileBidding -> LocalLotStatus.NOT_ONLINE
    !this.isBidpadOnly && this.isDirectPurchaseItem && this.hasInventory() && (this.status == LotStatus.AVAILABLE || this.status == LotStatus.OPEN || this.status == LotStatus.EXTENDED) -> LocalLotStatus.FOR_SALE
    this.isDirectPurchaseItem && (!this.hasInventory() || this.status == LotStatus.SOLD) -> LocalLotStatus.FOR_SALE_SOLD
    !this.isBidpadOnly && this.buyNowPrice > 0 && (this.status == LotStatus.AVAILABLE || this.status == LotStatus.OPEN || this.status == LotStatus.EXTENDED) -> LocalLotStatus.BUY_NOW
    this.buyNowPrice > 0 && this.status == LotStatus.SOLD -> LocalLotStatus.BUY_NOW_SOLD
    !this.isBidpadOnly && (this.status == LotStatus.AVAILABLE || this.status == LotStatus.OPEN || this.status == LotStatus.EXTENDED) -> LocalLotStatus.REGULAR_BID
    this.status == LotStatus.SOLD -> LocalLotStatus.REGULAR_SOLD
    // This branch catches bidpad-only lots that no earlier branch matched, such as unsold ones.
    this.isBidpadOnly -> LocalLotStatus.EVENT_ITEM_ONLY
    else -> LocalLotStatus.BAD_TYPE
}
