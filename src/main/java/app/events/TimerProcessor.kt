/*
 * Applies timer updates: the event's values are checked against the loaded auction id when they
 * carry an id. Accepted values are parsed into an auction and dispatched as a timer model,
 * followed by the timer finalize action.
 */
package app.events

import com.rendarel.android.data.models.remote.RemoteAuction
import com.rendarel.android.redux.actions.NodeAction
import com.rendarel.android.redux.actions.TimerAction
import com.rendarel.android.redux.store.MainStore
import org.json.JSONObject

class TimerProcessor(val store: MainStore) : SocketEventProcessor() {
    override fun process(json: JSONObject?) {
        json?.let {
            val values = it.optJSONObject(getValuesKey())
            // No id means the update applies; an id must equal the loaded auction's id, and no
            // loaded auction rejects it.
            var valid = true

            if (values.has("id")) {
                val auctionId = values.optInt("id")
                val currentId = store.currentState.mainState.auction?.id

                valid = currentId?.let { auctionId == it } ?: false
            }

            if (valid) {
                val auction = parseModel(RemoteAuction::class.java, values).toLocal()
                store.dispatch(NodeAction.Update.TimerModel(auction))
                store.dispatch(TimerAction.Finalize)
            }
        }
    }
}
