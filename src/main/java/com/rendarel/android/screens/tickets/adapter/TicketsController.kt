/*
 * Turns a list of ticket items into list models, choosing the model class by each item's subtype,
 * while an empty list yields a single placeholder model instead. The click callbacks are read when
 * models are built and handed to the Buy and Guest models, so a callback assigned later reaches
 * the list only on the next build.
 */
package com.rendarel.android.screens.tickets.adapter

import app.lot.item.TicketItem
import app.lot.holder.BoughtTicketModel
import app.lot.holder.BuyTicketModel
import app.lot.holder.GuestTicketModel
import com.rendarel.android.data.models.local.Lot
import com.rendarel.android.helpers.AsyncEpoxyController
import com.rendarel.android.screens.tickets.adapter.models.EmptyTicketsModel_

internal class TicketsController : AsyncEpoxyController<List<TicketItem>>() {

    /**
     * A getter, so each read creates a fresh placeholder model, always with id -1.
     */
    val emptyItem: EmptyTicketsModel_ get() = EmptyTicketsModel_().id(-1L)
    var onBuyTicketItemClick: ((Lot) -> Unit)? = null
    var onEditGuestClicked: ((TicketItem.GuestItem) -> Unit)? = null
    var onOpenTicketClicked: ((TicketItem.GuestItem) -> Unit)? = null
    var onEditFormClicked: ((TicketItem.GuestItem) -> Unit)? = null

    private fun buildBoughtItem(item: TicketItem.Bought) {
        // Keyed on both the ticket id and its auction id.
        BoughtTicketModel()
            .ids(item.ticket.id, item.ticket.auctionId)
            .setItem(item)
            .addTo(this)
    }

    private fun buildBuyItem(item: TicketItem.Buy) {
        BuyTicketModel()
            .id(item.ticket.id.toLong())
            .setItem(item)
            .setOnLotChanged(onBuyTicketItemClick)
            .addTo(this)
    }

    private fun buildGuestItem(item: TicketItem.GuestItem) {
        GuestTicketModel()
            .setTexts(item.ticket.id.toString(), item.guest.guid)
            .setItem(item)
            .setOnSecondFieldChanged(onEditGuestClicked)
            .setOnThirdFieldChanged(onOpenTicketClicked)
            .setOnFirstFieldChanged(onEditFormClicked)
            .addTo(this)
    }

    /**
     * An item of any other subtype is skipped and produces no row, so a non-empty list can still
     * render nothing.
     */
    override fun buildModels(data: List<TicketItem>) {
        if (data.isEmpty()) {
            emptyItem.addTo(this)
            return
        }

        data.forEach { item ->
            if (item is TicketItem.Buy) {
                buildBuyItem(item)
            } else if (item is TicketItem.Bought) {
                buildBoughtItem(item)
            } else if (item is TicketItem.GuestItem) {
                buildGuestItem(item)
            }
        }
    }
}
