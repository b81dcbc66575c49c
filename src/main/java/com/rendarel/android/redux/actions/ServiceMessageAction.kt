/*
 * Defines the sealed action types for service messages. The Service branch registers or
 * unregisters a ServiceMessageId, and each Message subclass carries the payload for one kind of
 * message. Because both branches are sealed, a when over them can be exhaustive.
 */
package com.rendarel.android.redux.actions

import app.auction.ui.photos.model.AuctionItemPhoto
import com.rendarel.android.data.models.local.Bid
import com.rendarel.android.data.models.local.Purchase
import com.rendarel.android.ext.ServiceMessageId
import com.rendarel.android.objects.BroadcastSocketMessage
import com.rendarel.android.screens.servicemessage.ServiceMessageActivity

sealed class ServiceMessageAction {
    /**
     * Register and Unregister are plain classes, not data classes, so two instances with the same
     * serviceId are not equal.
     */
    sealed class Service: ServiceMessageAction() {
        class Register(val serviceId: ServiceMessageId): Service()
        class Unregister(val serviceId: ServiceMessageId): Service()
    }

    sealed class Message: ServiceMessageAction() {
        class Broadcast(val message: BroadcastSocketMessage): Message()
        class LivestreamAnnouncement(
            val auctionName: String
        ): Message()

        class BidNotify(
            val bid: Bid
        ): Message()

        class PurchaseNotify(
            val purchase: Purchase
        ): Message()

        class BidNotifyFromNotification(
            val message: String,
            val auctionId: Int,
            val itemId: Int,
            val imageUrl: String,
            val type: ServiceMessageActivity.ServiceType
        ): Message()

        /**
         * images may contain null entries, so code that reads this list must handle them.
         */
        class ConfirmDonation(
            val name: String,
            val description: String,
            val termsAndRestrictions: String,
            val category: String,
            val fairMarketValue: Int,
            val images: List<AuctionItemPhoto?>
        ): Message()

    }
}
