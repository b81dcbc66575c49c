/*
 * Lists the steps and outcomes of a guest dialog as one closed set of states, so a `when` over it
 * can be exhaustive. Steps that carry data hold a guest that may be null, and the linking steps
 * also hold a link model that may be null. Finished, Cancelled and Dismissed carry no data.
 */
package com.rendarel.android.screens.checkinguestdetails

import com.rendarel.android.data.models.local.AuctionGuest
import com.rendarel.android.data.models.remote.LinkGuestBidder

sealed class GuestDialogFlow {
    data class RegisterToBid(val guest: AuctionGuest?) : GuestDialogFlow()
    data class EditGuest(val guest: AuctionGuest?) : GuestDialogFlow()
    data class AddCreditCard(val guest: AuctionGuest?) : GuestDialogFlow()
    data class LinkGuest(val guest: AuctionGuest?, val linkModel: LinkGuestBidder?) : GuestDialogFlow()
    /**
     * SelectPhone and SelectPaddle have the same fields, so only the type tells them apart. Each
     * carries the registerToBid flag as given.
     */
    data class SelectPhone(val guest: AuctionGuest?, val linkModel: LinkGuestBidder?, val registerToBid: Boolean) : GuestDialogFlow()
    data class SelectPaddle(val guest: AuctionGuest?, val linkModel: LinkGuestBidder?, val registerToBid: Boolean) : GuestDialogFlow()
    data class UserExists(val guest: AuctionGuest?, val linkModel: LinkGuestBidder?) : GuestDialogFlow()
    data class GuestRegisterComplete(val guest: AuctionGuest?) : GuestDialogFlow()
    object Finished : GuestDialogFlow()
    object Cancelled : GuestDialogFlow()
    object Dismissed : GuestDialogFlow()
}
