/*
 * Turns a broadcast socket event into a service message: the values object is parsed by Gson into
 * a broadcast message and dispatched unchanged, with no auction or user filtering.
 */
package app.events

import com.rendarel.android.objects.BroadcastSocketMessage
import com.rendarel.android.redux.actions.ServiceMessageAction
import com.rendarel.android.redux.store.MainStore
import org.json.JSONObject

class BroadcastProcessor(val store: MainStore) : SocketEventProcessor() {
    override fun process(json: JSONObject?) {
        json?.let {
            val model = parseModel(BroadcastSocketMessage::class.java, it.optJSONObject(getValuesKey()))
            store.dispatch(ServiceMessageAction.Message.Broadcast(model))
        }
    }
}
