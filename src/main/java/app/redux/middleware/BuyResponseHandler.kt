/*
 * Reacts to a parsed buy response. unpack takes three branches: a server-side rejection, a
 * successful bid, and a failure to read the body. A rejection becomes an auction broadcast built
 * from the current main-state auction. A success may assign the bidder, logs analytics, reloads
 * unpaid invoices, reports the bid and its update, and pushes changed lot fields into the node
 * model. A read failure becomes a toast.
 */
package app.redux.middleware

import app.state.AppState
import app.store2.Store
import app.util.AnalyticsTracker
import com.rendarel.android.data.models.MultipleTypeResponse
import com.rendarel.android.data.models.local.Auction
import com.rendarel.android.data.models.remote.RemoteBid
import com.rendarel.android.data.models.remote.RemoteBidError
import com.rendarel.android.objects.BroadcastSocketMessage
import com.rendarel.android.redux.actions.DialogAction
import com.rendarel.android.redux.actions.InvoicesAction
import com.rendarel.android.redux.actions.LotAction
import com.rendarel.android.redux.actions.MainAction
import com.rendarel.android.redux.actions.NodeAction
import com.rendarel.android.redux.actions.ServiceMessageAction

class BuyResponseHandler(
        private val middleware: LotMiddleware,
        private val store: Store<AppState>,
        private val action: LotAction.DoBid,
        private val auction: Auction,
        private val label: Int) : (MultipleTypeResponse<RemoteBidError, RemoteBid>) -> Unit {

    override fun invoke(response: MultipleTypeResponse<RemoteBidError, RemoteBid>) {
        response.unpack({
            // Server rejected the purchase: show its message as an auction broadcast
            val message = BroadcastSocketMessage().apply {
                messageText = it.errorMsg
                // With no auction in main state, the broadcast falls back to id 0 and an empty
                // image URL.
                auctionId = store.state.mainState.auction?.id ?: 0
                auctionImageUrl = store.state.mainState.auction?.imageUrl ?: ""
            }
            store.dispatch(ServiceMessageAction.Message.Broadcast(message))
        }, {
            val localBid = it.toLocal()
            if (!auction.isUserAssigned())
                // When the user isn't yet assigned to this auction, the middleware assigns a
                // bidder for this label.
                middleware.workaroundAssignBidder(label, store)

            val evInfo = (action as LotAction.DoBid.Buy).bidCategory.orEmpty()
            // The event label joins the bid name and its lowercased status reason, e.g. name A
            // with reason FOO gives "A.foo".
            AnalyticsTracker.sendEvent(evInfo, "${localBid.name}.${localBid.statusReason.name.lowercase()}")

            // Unpaid invoices are reloaded before the bid success and bid-update actions are
            // dispatched.
            store.dispatch(InvoicesAction.LoadList.Unpaid)
            store.dispatch(LotAction.DidBid.Success(localBid))
            store.dispatch(MainAction.BidUpdateReceived)

            // Push the lot fields changed by the purchase into the node model
            localBid.item?.let { item ->
                val updatedFields = mutableListOf<String>().apply {
                    // A field is listed only when it differs from its default, so a value of 0 is
                    // never pushed. For example, inventoryRemaining 3, status null and
                    // quantitySold 0 give just ["inventoryRemaining"].
                    if (item.inventoryRemaining != 0) {
                        add("inventoryRemaining")
                    }
                    if (item.status != null) {
                        add("status")
                    }
                    if (item.quantitySold != 0) {
                        add("quantitySold")
                    }
                }
                // No node update is sent when none of the three fields is set.
                if (updatedFields.isNotEmpty()) {
                    store.dispatch(NodeAction.Update.LotModel(item, updatedFields))
                }
            }
        }, {
            // Uses the exception's message, or a fixed text when it has none.
            store.dispatch(DialogAction.ShowToast(it.message ?: "Can't parse response", 1))
        })
    }
}
