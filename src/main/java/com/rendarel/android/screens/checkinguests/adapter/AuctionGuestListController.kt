/*
 * Turns a list of guests into one row model per guest for an asynchronous Epoxy controller. Every
 * row shares the single click listener.
 */
package com.rendarel.android.screens.checkinguests.adapter

import guestlist.item.AuctionGuestModel as GuestItem
import com.rendarel.android.data.models.local.AuctionGuest
import com.rendarel.android.helpers.AsyncEpoxyController

class AuctionGuestListController : AsyncEpoxyController<List<AuctionGuest>>() {

    var onGuestClickListener: ((AuctionGuest) -> Unit)? = null

    override fun buildModels(guestList: List<AuctionGuest>?) {
        // A null or empty list builds no models, so the list shows as empty.
        if (!guestList.isNullOrEmpty()) {
            guestList.forEach { guest ->
                GuestItem().apply {
                    // Epoxy expects ids to be unique within one build, so each guid must be unique
                    // for rows to diff correctly.
                    id(guest.guid)
                    setGuest(guest)
                    // The listener is read when models are built, so setting it later only affects
                    // the next build.
                    setOnBindListener(this@AuctionGuestListController.onGuestClickListener)
                }.addTo(this)
            }
        }
    }
}
