/*
 * Applies an auction update from the socket to the store, but only when its id matches the auction
 * currently held in main state. The payload's values are parsed into a remote auction and
 * converted to the local model. That model is dispatched with the payload's attribute names, and
 * then an update-received signal follows.
 */
package app.events

import com.rendarel.android.data.models.AuctionStatus
import com.rendarel.android.data.models.remote.RemoteAuction
import com.rendarel.android.redux.actions.MainAction
import com.rendarel.android.redux.actions.NodeAction
import com.rendarel.android.redux.states.BannerStatus
import com.rendarel.android.redux.store.MainStore
import app.common.util.CommonUtils
import org.json.JSONObject

class AuctionProcessor(val store: MainStore) : SocketEventProcessor() {

    override fun process(json: JSONObject?) {
        json?.let {
            val values = json.optJSONObject(getValuesKey())
            val attributes = json.optJSONArray(getAttributesKey())
            val auctionId = values.optInt("id")

            val currentId = store.currentState.mainState.auction?.id
            // When no auction is loaded, currentId?.let yields null, and null == true is false, so
            // every update is dropped until an auction is set.
            if (currentId?.let { auctionId == it } == true) {
                val auction = parseModel(RemoteAuction::class.java, values)
                if(auction.status == AuctionStatus.OPEN) {
                    store.dispatch(BannerStatus.NOP)
                }
                val attributesList = with(CommonUtils) { attributes.toStringList() }
                store.dispatch(NodeAction.Update.AuctionModel(auction.toLocal(), attributesList))
                store.dispatch(MainAction.AuctionUpdateReceived)
                // Winning bids are marked purchased only when status is among the changed
                // attributes and the new status is CLOSED; a CLOSED auction without status in the
                // list does not trigger it.
                if(attributesList.contains("status") && auction.status == AuctionStatus.CLOSED) {
                    store.dispatch(MainAction.MarkWinningBidsPurchased)
                }
            }
        }
    }
}
