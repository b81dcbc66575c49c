/*
 * Node events form a sealed hierarchy, so a `when` over NodeAction.Update can cover every case
 * without an else branch. The model cases carry a whole model together with a propsToUpdate list
 * of strings. The other cases carry a single value, an id that goes with it, or the fields of a
 * stream's status.
 */
package com.rendarel.android.redux.actions

import com.rendarel.android.data.models.AuctionStreamStatus
import com.rendarel.android.data.models.local.Auction
import com.rendarel.android.data.models.local.Bid
import com.rendarel.android.data.models.local.Donation
import com.rendarel.android.data.models.local.Guest
import com.rendarel.android.data.models.local.LivestreamPromo
import com.rendarel.android.data.models.local.Lot
import com.rendarel.android.data.models.local.PuzzlePiece
import com.rendarel.android.data.models.local.User
import com.rendarel.android.redux.states.NodeStatus

sealed class NodeAction {
    /**
     * Nesting Update inside NodeAction keeps update events in their own subgroup, so code can
     * match on all of them together.
     */
    sealed class Update : NodeAction() {
        data class AuctionModel(val props: Auction, val propsToUpdate: List<String>) : Update()
        data class LotModel(val props: Lot, val propsToUpdate: List<String>) : Update()
        data class BidModel(val props: Bid, val propsToUpdate: List<String>) : Update()
        data class UserModel(val props: User, val propsToUpdate: List<String>) : Update()
        data class TimerModel(val auction: Auction?)
        /**
         * A singleton object, since this event carries no data; a match on it uses `is` or the
         * single instance.
         */
        object ExtendedBiddingOn : Update()
        data class SocketStatus(val nodeStatus: NodeStatus) : Update()
        /**
         * ticketId travels beside the Guest rather than inside it; PuzzlePieceUpdate pairs its
         * piece with puzzleId the same way.
         */
        data class GuestModel(val guest: Guest, val ticketId: Int) : Update()
        data class PuzzlePieceUpdate(val puzzlePiece: PuzzlePiece, val puzzleId: Int) : Update()
        data class AuctionDonateProps(val donation: Donation) : Update()
        data class LivestreamPromoItemUpdate(val props: LivestreamPromo) : Update()
        data class LivestreamPromoDonationUpdate(val isPromotedDonationBlock: Boolean) : Update()
        /**
         * Both dates are non-null Long values while status, URL and provider may be null, so a
         * handler always gets numeric start and completed times.
         */
        data class LivestreamStatusUpdate(
                val streamStatus: AuctionStreamStatus?,
                val streamDateStart: Long,
                val streamDateCompleted: Long,
                val streamUrl: String?,
                val streamProvider: String?
        ) : Update()
    }
}
