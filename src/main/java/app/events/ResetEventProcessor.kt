package app.events

import com.rendarel.android.redux.actions.DialogAction
import com.rendarel.android.redux.actions.MainAction
import com.rendarel.android.redux.store.MainStore
import i.a.a.c_2
import org.json.JSONObject

class ResetEventProcessor(val store: MainStore) : SocketEventProcessor() {
   override fun process(json: JSONObject?) {
      if (json != null) {
         val values = json.optJSONObject(valuesKey)
         val shouldReset = if (values.has("id")) {
            val id = values.optInt("id")
            id == store.state.auctionState.auction?.id
         } else {
            true
         }

         if (shouldReset) {
            c_2.b().g("event.reset")
            store.dispatch(MainAction.EndSession)
            store.dispatch(DialogAction.PromptAuctionReset)
         }
      }
   }
}
