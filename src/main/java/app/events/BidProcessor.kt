/*
 * Applies bid updates from the socket for the signed-in bidder in the loaded auction. Bids whose
 * status reason is PREVIOUS_DELETED are ignored. The rest are parsed and given their lot from main
 * state when the payload lacks one. Each is then dispatched as a model update and an update
 * signal, plus a notification message unless it was removed as a max bid.
 */
package app.events

import com.rendarel.android.data.models.BidStatus
import com.rendarel.android.data.models.remote.RemoteBid
import com.rendarel.android.redux.actions.MainAction
import com.rendarel.android.redux.actions.NodeAction
import com.rendarel.android.redux.actions.ServiceMessageAction
import com.rendarel.android.redux.store.MainStore
import app.common.util.CommonUtils
import app.util.SessionPrefs
import org.json.JSONObject

class BidProcessor(val store: MainStore) : SocketEventProcessor() {

    companion object {
        const val TAG = "BidSocketEventProcessor"
    }

    override fun process(json: JSONObject?) {
        json?.let {
            val model = it.optJSONObject(getValuesKey())
            val attributes = it.optJSONArray(getAttributesKey())

            val statusReason = model.optString("statusReason")

            // The match ignores case, so previous_deleted in any casing is skipped before any
            // state is read.
            if (BidStatus.PREVIOUS_DELETED.name.equals(statusReason, ignoreCase = true)) {
                return
            }

            val bidderId = model.optInt("bidderId")
            val auctionId = model.optInt("auctionId")
            val identity = SessionPrefs.getIdentity()
            val auction = store.currentState.mainState.auction

            // Both checks must pass: a bid by another bidder, or one for auction 12 while auction
            // 11 is loaded, is not applied.
            if (bidderId == identity && auction?.id == auctionId) {
                val bid = parseModel(RemoteBid::class.java, model).toLocal().let { bid ->
                    if (bid.itemId != 0 && bid.item == null) {
                        bid.copy(item = store.currentState.mainState.lots[bid.itemId])
                    } else {
                        bid
                    }
                }
                store.dispatch(NodeAction.Update.BidModel(bid, with(CommonUtils) { attributes.toStringList() }))
                store.dispatch(MainAction.BidUpdateReceived)

                // REMOVED_MAX_BID updates still change the model above but raise no notification.
                if (bid?.statusReason != BidStatus.REMOVED_MAX_BID) {
                    store.dispatch(ServiceMessageAction.Message.BidNotify(bid))
                }
            }
        }
    }
}
