/*
 * Defines the actions for a redux-style store: starting and ending a session, toggling progress,
 * donations, update notices, and reload flows for the auction and its bids. Because MainAction and
 * its nested hierarchies are sealed, a `when` over them can be exhaustive. Adding a subtype then
 * requires every such `when` to handle it.
 */
package com.rendarel.android.redux.actions

import app.auction.ui.photos.model.AuctionItemPhoto
import com.rendarel.android.data.models.local.Auction
import com.rendarel.android.data.models.local.Bid
import com.rendarel.android.data.models.local.User

sealed class MainAction {
    data class StartSession(val auction: Auction, val bids: List<Bid>, val user: User?) : MainAction()
    data class Progress(val progressVisibility : Boolean) : MainAction()
    object Donate : MainAction()
    object TicketsOpened : MainAction()
    object BidUpdateReceived : MainAction()
    object AuctionUpdateReceived : MainAction()
    object EndSession : MainAction()
    object CheckUnpaidInvoices : MainAction()
    object MarkWinningBidsPurchased : MainAction()
    data class DonateItem(val auctionId: Int, val name: String, val description: String, val notables: String, val categoryName: String, val value: Int, val images: MutableList<AuctionItemPhoto>) : MainAction()


    sealed class ReloadAuction : MainAction() {
        data class Start(val showProgress: Boolean) : ReloadAuction()
        /**
         * Carries the same auction, bids and nullable user payload as StartSession.
         */
        data class Success(val auction: Auction, val bids: List<Bid>, val user: User?) : ReloadAuction()
    }

    sealed class ReloadBids : MainAction() {
        object Start : ReloadBids()
        data class Success(val bids: List<Bid>) : ReloadBids()
        /**
         * The throwable is nullable, so an error can be dispatched without a cause.
         */
        data class Error(val throwable: Throwable?) : ReloadBids()
    }

    // Nested here for grouping only; this is not a MainAction subtype.
    data class PostOnSite(val beOnSite: Boolean)
}
