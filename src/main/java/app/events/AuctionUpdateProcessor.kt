/*
 * Applies an auction update from the socket to the current auction. It restarts the timer from the
 * parsed values, replaces the auction model with the listed attributes, and broadcasts the message
 * text under the stored auction's name.
 */
package app.events

import com.rendarel.android.data.models.remote.RemoteAuction
import com.rendarel.android.objects.BroadcastSocketMessage
import com.rendarel.android.redux.actions.NodeAction
import com.rendarel.android.redux.actions.ServiceMessageAction
import com.rendarel.android.redux.actions.TimerAction
import com.rendarel.android.redux.store.MainStore
import app.common.util.CommonUtils.toStringList
import org.json.JSONObject

class AuctionUpdateProcessor(val store: MainStore) : SocketEventProcessor() {
   override fun process(json: JSONObject?) {
      if (json != null) {
         val values = json.optJSONObject(getValuesKey())
         val attributes = json.optJSONArray(getAttributesKey())
         // Without an id the update applies to whatever auction is current; with an id, the id
         // must equal the stored auction's id.
         val shouldProcess = if (values.has("id")) {
            val id = values.optInt("id")
            id == store.currentState.mainState.auction?.id
         } else {
            true
         }

         if (shouldProcess) {
            val auction = parseModel(RemoteAuction::class.java, values)
            val msg = BroadcastSocketMessage()
            // The name comes from the auction already in state, not from the incoming values.
            msg.name = store.currentState.mainState.auction?.name
            msg.messageText = values.optString("message")
            // The timer is started from the remaining time and the start and end times of the
            // parsed auction before the model update is dispatched.
            store.dispatch(TimerAction.Start(auction.timerRemaining.toLong(), auction.timerStartTime, auction.timerEndTime))
            store.dispatch(NodeAction.Update.AuctionModel(auction.toLocal(), attributes.toStringList()))
            store.dispatch(ServiceMessageAction.Message.Broadcast(msg))
         }
      }
   }
}
