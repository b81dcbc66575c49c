package com.rendarel.android.screens.checkinguests.adapter

import app.core.common.views.guestlist.item.GuestItem
import com.rendarel.android.data.models.local.AuctionGuest
import com.rendarel.android.helpers.AsyncEpoxyController

class AuctionGuestListController : AsyncEpoxyController<List<AuctionGuest>>() {

    var onGuestClickListener: ((AuctionGuest) -> Unit)? = null

    override fun buildModels(guestList: List<AuctionGuest>?) {
        if (!guestList.isNullOrEmpty()) {
            guestList.forEach { guest ->
                GuestItem().apply {
                    id(guest.guid)
                    guest(guest)
                    onGuestClickListener(this@AuctionGuestListController.onGuestClickListener)
                }.addTo(this)
            }
        }
    }
}
