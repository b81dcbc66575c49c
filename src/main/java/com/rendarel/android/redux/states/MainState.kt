/*
 * Holds one immutable snapshot of app state: auction, user, lots, bids, id lists, flags and
 * counters. Because it is a data class, a change means building a new instance with copy, and
 * equality compares every field. defaultState builds the starting snapshot.
 */
package com.rendarel.android.redux.states

import app.state2.CategoryItem
import app.state2.CreditCardState
import app.util.SessionPrefs
import com.rendarel.android.data.models.LiveStreamState
import com.rendarel.android.data.models.local.Auction
import com.rendarel.android.data.models.local.Bid
import com.rendarel.android.data.models.local.LivestreamPromo
import com.rendarel.android.data.models.local.Lot
import com.rendarel.android.data.models.local.User

/**
 * Lots and noBids/extended use Int keys, while bids and winning/losing/purchased use Long.
 * newPurchases is the only parameter with a default, so every other field must be passed
 * explicitly.
 */
data class MainState(
    val auction: Auction?,
    val user: User?,
    val isIntroAccepted: Boolean,
    val buyTickets: Boolean,
    val actualCategories: List<CategoryItem>,
    val lots: Map<Int, Lot>,
    val bids: Map<Long, Bid>,
    val winning: List<Long>,
    val losing: List<Long>,
    val purchased: List<Long>,
    val noBids: List<Int>,
    val extended: List<Int>,
    val hasAppealLots: Boolean,
    val blockingProgressVisible: Boolean,
    val winningCount: Int,
    val losingCount: Int,
    val purchasedCount: Int,
    val boughtTicketsCount: Int,
    val nodeStatus: NodeStatus,
    val favorites: Set<Int>,
    val livestreamPromo: LivestreamPromo?,
    val hasPromoLots: Boolean,
    val isPromotedDonationBlock: Boolean,
    val liveStreamState: LiveStreamState?,
    val stripeApiKey: String?,
    val saveCardStatusState: CreditCardState?,
    val newPurchases: Boolean = false,
) {
    companion object {
        /**
         * Collections start empty, nullables null, flags false, counts zero and nodeStatus NOP.
         * stripeApiKey is read from SessionPrefs on each call, so it can differ between calls, and
         * saveCardStatusState starts as CreditCardState.Empty rather than null.
         */
        fun defaultState() = MainState(
            auction = null,
            user = null,
            isIntroAccepted = false,
            buyTickets = false,
            actualCategories = listOf(),
            lots = mapOf(),
            bids = mapOf(),
            winning = listOf(),
            losing = listOf(),
            purchased = listOf(),
            noBids = listOf(),
            extended = listOf(),
            hasAppealLots = false,
            blockingProgressVisible = false,
            winningCount = 0,
            losingCount = 0,
            purchasedCount = 0,
            boughtTicketsCount = 0,
            nodeStatus = NodeStatus.NOP,
            favorites = setOf(),
            livestreamPromo = null,
            hasPromoLots = false,
            isPromotedDonationBlock = false,
            liveStreamState = null,
            stripeApiKey = SessionPrefs.getStripeApiKey(),
            saveCardStatusState = CreditCardState.Empty,
        )
    }
}
