/*
 * Defines the closed set of action values for a single auction guest: opening a guest, pushing a
 * dialog, ending the session, registering, check-in, listing and removing cards, loading
 * countries, updating, sending auth links and linking. Most operations are nested sealed classes
 * whose Data or Load member carries the input and, where present, Success or Error members carry
 * the outcome, so a `when` over the hierarchy can be checked for exhaustiveness.
 */
package com.rendarel.android.redux.actions

import com.rendarel.android.data.models.local.AuctionGuest
import com.rendarel.android.data.models.local.CreditCard
import com.rendarel.android.data.models.remote.LinkGuestBidder
import com.rendarel.android.objects.CountriesCollection
import com.rendarel.android.screens.checkinguestdetails.GuestDialogFlow

sealed class AuctionGuestAction {

    data class Open(val guestGuid: String) : AuctionGuestAction()
    data class PushDialog(val dialog: GuestDialogFlow) : AuctionGuestAction()


    /**
     * A field-less singleton, so every dispatch reuses one instance.
     */
    object EndSession : AuctionGuestAction()

    sealed class Register : AuctionGuestAction() {

        data class Data(val guest : AuctionGuest) : Register()
    }

    sealed class CreditCards : AuctionGuestAction() {
        sealed class List : CreditCards() {
            data class Load(val paddleNumber: Int) : List()
            /**
             * Fully qualified because the enclosing class named List hides kotlin.collections.List
             * in this scope.
             */
            data class Success(val creditCards: kotlin.collections.List<CreditCard>) : List()
        }

    }

    sealed class CheckIn : AuctionGuestAction() {
        data class Data(val guest : AuctionGuest) : CheckIn()
        data class Success(val guest : AuctionGuest) : CheckIn()
        data class Error(val throwable : Throwable) : CheckIn()
    }

    sealed class Countries : AuctionGuestAction() {
        object Load : Countries()
        data class Success(val countries : CountriesCollection) : Countries()
    }

    sealed class Update : AuctionGuestAction() {
        data class Data(val auctionGuest: AuctionGuest) : Update()
        data class Success(val auctionGuest : AuctionGuest) : Update()
        /**
         * Nullable with a null default, so an Error can be built without a conflict; as a var it
         * can change after construction, which also changes equals and hashCode.
         */
        data class Error(var updateConflict: LinkGuestBidder? = null) : Update()
    }

    sealed class Card : AuctionGuestAction() {
        sealed class Remove : Card() {
            data class Data(val card : CreditCard, val guest : AuctionGuest) : Remove()
            data class Success(val card: CreditCard): Remove()
        }
    }

    data class SendAuthLink(val guest : AuctionGuest) : AuctionGuestAction()

    sealed class Link: AuctionGuestAction() {
        data class Data(val guest: AuctionGuest, val linkModel : LinkGuestBidder, val registerToBid : Boolean) : Link()
    }
}
