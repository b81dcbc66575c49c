/*
 * Defines the guest-list actions: loading by auction id with a progress flag, searching by query,
 * and resolving a scanned QR code to a guest or a not-found result.
 */
package com.rendarel.android.redux.actions

import com.rendarel.android.data.models.local.AuctionGuest

sealed class AuctionGuestListAction {

    sealed class Load : AuctionGuestListAction() {
        data class Start(val auctionId: Int, val showProgress: Boolean) : Load()
        data class Success(val guestList: List<AuctionGuest>) : Load()
        data class Error(val error : Throwable) : Load()
    }


    data class SearchBy(val query: String): AuctionGuestListAction()


    sealed class Qr : AuctionGuestListAction() {
        /**
         * The code is a nullable var defaulting to null, so Scanned() is valid with no code.
         */
        data class Scanned(var qrCode: String? = null) : Qr()
        data class GuestFound(val guest : AuctionGuest) : Qr()
        object GuestNotFound : Qr()
    }

}
