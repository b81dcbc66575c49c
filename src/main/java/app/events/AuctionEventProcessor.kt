package app.events

import com.rendarel.android.data.models.remote.RemoteBid
import com.rendarel.android.data.models.remote.RemoteDonation
import com.rendarel.android.data.models.remote.RemotePurchase
import com.rendarel.android.redux.actions.MainAction
import com.rendarel.android.redux.actions.NodeAction
import com.rendarel.android.redux.actions.ServiceMessageAction
import com.rendarel.android.redux.store.MainStore
import app.common.util.toStringList
import app.util.SessionPrefs
import org.json.JSONObject

class AuctionEventProcessor(val store: MainStore) : SocketEventProcessor() {
   override fun process(json: JSONObject?) {
      if (json != null) {
         val values = json.optJSONObject(valuesKey)
         val attributes = json.optJSONArray(attributesKey)
         val eventType = json.optString(modelKey)

         if (bidType.equals(eventType, true)) {
            val optInt = values.optInt("auctionId")
            if (optInt == store.state.auctionState.auction?.id) {
               if (values.optInt("bidderId") != SessionPrefs.getIdentity()) return
               val bid = parseModel(RemoteBid::class.java, values).toLocal()
               store.dispatch(NodeAction.Update.BidModel(bid, attributes.toStringList()))
               store.dispatch(MainAction.BidUpdateReceived)
               store.dispatch(ServiceMessageAction.Message.BidNotify(bid))
               if (bidUpdatePending) bidUpdatePending = false
            }
         } else if (donationPurchaseType.equals(eventType, true)) {
            val optInt = values?.optInt("auctionId")
            if (optInt == store.state.auctionState.auction?.id) {
               val donation = parseModel(RemoteDonation::class.java, values).toLocal()
               store.dispatch(NodeAction.Update.AuctionDonateProps(donation))
               store.dispatch(MainAction.ReloadBids.Start)
            }
         } else if (purchaseType.equals(eventType, true)) {
            val optInt = values?.optInt("auctionId")
            if (optInt == store.state.auctionState.auction?.id && values?.optInt("bidderId") == SessionPrefs.getIdentity()) {
               try {
                  val purchase = parseModel(RemotePurchase::class.java, values).toLocal()
                  store.dispatch(ServiceMessageAction.Message.PurchaseNotify(purchase))
               } catch (e: Exception) {
                  // a purchase that cannot be parsed is ignored
               }
            }
         }
      }
   }

   companion object {
      private var bidUpdatePending: Boolean = false
      fun setBidUpdatePending(s: Boolean) {
         bidUpdatePending = s
      }
   }
}
