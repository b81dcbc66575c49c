/*
 * Immutable auction intro state: auction, bids, user, intro steps and a push flag.
 */
package app.state2

import com.rendarel.android.data.models.local.Auction
import com.rendarel.android.data.models.local.Bid
import com.rendarel.android.data.models.local.User

data class AuctionIntroState(
    val auction: Auction?,
    val bids: List<Bid>?,
    val user: User?,
    val introSteps: List<MenuItem>?,
    val isPushEnabled: Boolean
)
