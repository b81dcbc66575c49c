/*
 * Defines the closed set of row models for a lot details list, one subclass per row kind, each
 * carrying only the data that row shows. Being data classes, items compare by value, so two rows
 * with equal fields count as equal. Several rows pair their content with an isVisible flag and a
 * layoutHeight.
 */
package app.lotdetails.item

import com.rendarel.android.data.models.local.Lot
import com.rendarel.android.screens.lotdetails.adapter.LotDataTab

/**
 * Because the class is sealed, a when over LotDetailsItem can cover every subclass without an else
 * branch, so adding a subclass makes each such when handle it.
 */
sealed class LotDetailsItem {
    data class Header(
        val bidder: String?,
        val isCurrentUserWinner: Boolean,
        val lot: Lot?,
        val layoutHeight: Int,
        val isFavorite: Boolean
    ) : LotDetailsItem()

    /**
     * Same fields as Header except isFavorite.
     */
    data class LivestreamHeader(
        val bidder: String?,
        val isCurrentUserWinner: Boolean,
        val lot: Lot?,
        val layoutHeight: Int
    ) : LotDetailsItem()

    data class BidInfo(
        val bidsCount: Int,
        val bidIncrement: String?,
        val itemCode: String?,
        val isVisible: Boolean,
        val layoutHeight: Int
    ) : LotDetailsItem()

    data class Status(
        val statusText: String?,
        val isVisible: Boolean,
        val layoutHeight: Int
    ) : LotDetailsItem()

    data class PuzzleThankMessage(
        val message: String?
    ) : LotDetailsItem()

    data class LotInfo(
        val marketValue: String?,
        val minBid: String?,
        val category: String?,
        val donor: String?
    ) : LotDetailsItem()

    data class LotTabs(
        val tab: LotDataTab?,
        val isPurchases: Boolean
    ) : LotDetailsItem()

    data class LotTabData(
        val text: String?
    ) : LotDetailsItem()

    /**
     * Carries no content, only whether the history loading row is shown.
     */
    data class LotHistoryLoader(
        val isVisible: Boolean
    ) : LotDetailsItem()

    data class LotHistoryItem(
        val bidderName: String?,
        val bidDate: String?,
        val bidTime: String?,
        val itemPrice: String?,
        val isCurrentUser: Boolean
    ) : LotDetailsItem()

    data class LotHistoryEmptyItem(
        val text: String?
    ) : LotDetailsItem()
}
