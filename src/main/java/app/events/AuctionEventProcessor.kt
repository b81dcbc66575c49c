/*
 * Routes a socket message to a bid, donation-purchase or purchase branch by matching its model
 * string, ignoring case, against keys from SocketEventProcessor. Each branch acts only when the
 * message's auctionId equals the auction held in the store's main state. It then parses the values
 * object into a remote model, converts it to local and dispatches store actions. bidUpdatePending
 * is shared state that callers set through the companion and that an own bid clears.
 */
package app.events

import com.rendarel.android.data.models.remote.RemoteBid
import com.rendarel.android.data.models.remote.RemoteDonation
import com.rendarel.android.data.models.remote.RemotePurchase
import com.rendarel.android.redux.actions.MainAction
import com.rendarel.android.redux.actions.NodeAction
import com.rendarel.android.redux.actions.ServiceMessageAction
import com.rendarel.android.redux.store.MainStore
import app.common.util.CommonUtils.toStringList
import app.util.SessionPrefs
import org.json.JSONObject

class AuctionEventProcessor(val store: MainStore) : SocketEventProcessor() {
   override fun process(json: JSONObject?) {
      if (json != null) {
         val values = json.optJSONObject(getValuesKey())
         val attributes = json.optJSONArray(getAttributesKey())
         val eventType = json.optString(getModelKey())

         if (getBidType().equals(eventType, true)) {
            val optInt = values.optInt("auctionId")
            if (optInt == store.currentState.mainState.auction?.id) {
               // Bids placed by other bidders are dropped, so only the signed-in identity's bids
               // reach the store; for example, bidderId 12 against identity 5 returns here.
               if (values.optInt("bidderId") != SessionPrefs.getIdentity()) return
               val bid = parseModel(RemoteBid::class.java, values).toLocal()
               store.dispatch(NodeAction.Update.BidModel(bid, attributes.toStringList()))
               store.dispatch(MainAction.BidUpdateReceived)
               store.dispatch(ServiceMessageAction.Message.BidNotify(bid))
               // The flag lives in the companion object, so every instance shares it, and any
               // matching own bid clears it.
               if (bidUpdatePending) bidUpdatePending = false
            }
         } else if (getDonationPurchaseType().equals(eventType, true)) {
            val optInt = values?.optInt("auctionId")
            if (optInt == store.currentState.mainState.auction?.id) {
               val donation = parseModel(RemoteDonation::class.java, values).toLocal()
               store.dispatch(NodeAction.Update.AuctionDonateProps(donation))
               // Donation purchases skip the bidder check: any donation on the current auction
               // updates the donation props and then starts a bid reload.
               store.dispatch(MainAction.ReloadBids.Start)
            }
         } else if (getPurchaseType().equals(eventType, true)) {
            val optInt = values?.optInt("auctionId")
            // A purchase is reported only when both the auction and the bidder match the current
            // auction and the signed-in identity.
            if (optInt == store.currentState.mainState.auction?.id && values?.optInt("bidderId") == SessionPrefs.getIdentity()) {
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
      /**
       * Set from outside through setBidUpdatePending and reset inside process once an own bid
       * arrives.
       */
      private var bidUpdatePending: Boolean = false
      fun setBidUpdatePending(s: Boolean) {
         bidUpdatePending = s
      }
   }
}
