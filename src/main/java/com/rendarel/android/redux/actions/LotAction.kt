/*
 * Describes lot-screen events as a sealed hierarchy of immutable data classes: opening a lot from
 * several entry points, loading its bid history, changing page, tab or progress, placing bids and
 * reporting bid results. Because LotAction is sealed, a when expression over its subtypes can be
 * checked by the compiler for exhaustiveness. Most fields default to zero, an empty list or null,
 * so an action can be built from only the values the caller has.
 */
package com.rendarel.android.redux.actions

import android.net.Uri
import com.rendarel.android.data.models.local.Bid
import com.rendarel.android.data.models.local.Lot
import com.rendarel.android.screens.lotdetails.adapter.LotDataTab
import java.text.NumberFormat

sealed class LotAction {
    /**
     * Each subclass names where the lot was opened from; FromDeepLink carries only a Uri and has
     * no auction or lot id fields.
     */
    sealed class Open: LotAction() {
        data class FromCategory(val auctionId: Int = 0,
                                val categoryId: Int = 0,
                                val lotId: Int = 0): Open()
        data class FromSearch(val auctionId: Int = 0,
                                val lotId: Int = 0): Open()
        data class FromNotification(val auctionId: Int = 0,
                                    val lotId: Int = 0): Open()
        data class FromBid(val bidId: Long = 0L,
                            val auctionId: Int = 0,
                            val lotId: Int = 0): Open()
        data class FromDeepLink(val uri: Uri? = null): Open()
    }

    /**
     * Success and Error keep lotId, letting a loaded list or failure be matched to the lot whose
     * history was requested.
     */
    sealed class Load: LotAction() {
        data class BidsHistory(val lotId: Int = 0): Load()
        data class Success(val lotId: Int = 0,val bids: List<Bid> = emptyList()): Load()
        data class Error(val lotId: Int = 0,
                         val throwable: Throwable? = null): Load()
    }

    sealed class Change {
        data class UpdateSelectedPageIndex(val pageIndex: Int): Change()
        data class TabSelected(val tab: LotDataTab, val lotId: Int = 0): Change()
        data class Progress(val visibility: Boolean): Change()
    }
    /**
     * Subclasses override amount and lotId and call DoBid() with its defaults, so reading them
     * through a DoBid reference still returns the subclass values, not 0.0 and 0.
     */
    sealed class DoBid(open val amount: Double = 0.0,
                        open val lotId: Int = 0): LotAction() {
        data class New(override val amount: Double = 0.0,
                        override val lotId: Int = 0,
                        val bidCategory: String? = null): DoBid()

        data class Buy(override val amount: Double = 0.0,
                        override val lotId: Int = 0,
                        val quantity: Int = 0,
                        val bidCategory: String? = null): DoBid()

        data class Max(override val amount: Double = 0.0,
                        override val lotId: Int = 0,
                        val maxAmount: Double = 0.0): DoBid()

        /**
         * lot has no default value, so every CheckMaxBid must be given one explicitly, even if it
         * is null.
         */
        data class CheckMaxBid(val currencyFormatter: NumberFormat? = null,
                               override val amount: Double = 0.0,
                               override val lotId: Int = 0,
                                val lot: Lot?): DoBid()

    }
    sealed class Remove {
        data class Success(val bid: Bid): Remove()
        data class Max(val bid: Bid): Remove()
    }
    sealed class DidBid: LotAction() {
        data class Success(val bid: Bid): DidBid()
    }
}
