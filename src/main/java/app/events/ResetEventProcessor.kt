/*
 * Ends the session when a reset arrives for the current auction or for no specific auction: it
 * posts "event.reset" on the default EventBus, dispatches EndSession, then prompts the reset
 * dialog.
 */
package app.events

import com.rendarel.android.redux.actions.DialogAction
import com.rendarel.android.redux.actions.MainAction
import com.rendarel.android.redux.store.MainStore
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class ResetEventProcessor(val store: MainStore) : SocketEventProcessor() {
   override fun process(json: JSONObject?) {
      if (json != null) {
         val values = json.optJSONObject(getValuesKey())
         // A missing id resets regardless of auction; a present id must equal the stored auction's
         // id.
         val shouldReset = if (values.has("id")) {
            val id = values.optInt("id")
            id == store.currentState.mainState.auction?.id
         } else {
            true
         }

         if (shouldReset) {
            EventBus.getDefault().post("event.reset")
            store.dispatch(MainAction.EndSession)
            store.dispatch(DialogAction.PromptAuctionReset)
         }
      }
   }
}
