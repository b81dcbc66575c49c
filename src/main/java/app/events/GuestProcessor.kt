/*
 * Parses a guest from the event's values and dispatches it to the store with the ticket id read
 * from the same object.
 */
package app.events

import com.rendarel.android.data.models.local.Guest
import com.rendarel.android.redux.actions.NodeAction
import com.rendarel.android.redux.store.MainStore
import org.json.JSONObject

class GuestProcessor(val store: MainStore) : SocketEventProcessor() {

    override fun process(json: JSONObject?) {
        json?.let {
            // This shadows the outer json, so the reads below use the values object; a missing
            // ticketId reads as 0 through optInt.
            val json = json.optJSONObject(getValuesKey())
            val guest = parseModel(Guest::class.java, json)
            val ticketId = json.optInt("ticketId")
            store.dispatch(NodeAction.Update.GuestModel(guest, ticketId))
        }
    }
}
