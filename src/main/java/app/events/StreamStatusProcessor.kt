/*
 * Applies a stream-status message to the store. It parses the values object as a RemoteAuction and
 * may announce that a livestream has started. It resets the promo item when donation blocks are
 * promoted, pushes the promo-donation flag and the stream fields, then dispatches
 * AuctionUpdateReceived. No auction id is checked, so each message updates the livestream state.
 */
package app.events

import com.rendarel.android.data.models.AuctionStreamStatus
import com.rendarel.android.data.models.local.LivestreamPromo
import com.rendarel.android.data.models.remote.RemoteAuction
import com.rendarel.android.redux.actions.MainAction
import com.rendarel.android.redux.actions.NodeAction
import com.rendarel.android.redux.actions.ServiceMessageAction
import com.rendarel.android.redux.store.MainStore
import app.auction.category.LiveStreamFragment
import org.json.JSONObject

class StreamStatusProcessor(val store: MainStore) : SocketEventProcessor() {
   override fun process(json: JSONObject?) {
      if (json != null) {
         val auction = parseModel(RemoteAuction::class.java, json.optJSONObject(getValuesKey()))

         if (auction.streamStatus == AuctionStreamStatus.ON) {
            // The announcement needs a change to ON: the stored status must not already be ON and
            // LiveStreamFragment must not report itself active. The stored status is read here
            // before the update dispatched below replaces it.
            if (store.currentState.mainState.auction?.streamStatus != AuctionStreamStatus.ON && !LiveStreamFragment.isActive()) {
               if (store.currentState.mainState.auction != null) {
                  store.dispatch(ServiceMessageAction.Message.LivestreamAnnouncement(store.currentState.mainState.auction?.name.orEmpty()))
               }
            }
         }

         val promoModel = store.currentState.mainState.livestreamPromo
         if (auction.isPromotedDonationBlock && promoModel != null) {
            // The current promoItemId is kept and 0 is passed as the second field; nothing happens
            // when no promo is in state.
            store.dispatch(NodeAction.Update.LivestreamPromoItemUpdate(LivestreamPromo(promoModel.promoItemId, 0)))
         }

         store.dispatch(NodeAction.Update.LivestreamPromoDonationUpdate(auction.isPromotedDonationBlock))
         store.dispatch(
            NodeAction.Update.LivestreamStatusUpdate(
               auction.streamStatus,
               auction.streamDateStart,
               auction.streamDateCompleted,
               auction.streamUrl,
               auction.streamProvider
            )
         )
         store.dispatch(MainAction.AuctionUpdateReceived)
      }
   }

   companion object {
      const val TAG = "StreamSocketEventProcessor"
   }
}
