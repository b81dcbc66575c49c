/*
 * Switches the loaded auction into extended bidding when a socket event says so, then signals that
 * an auction update arrived.
 */
package app.events

import com.rendarel.android.redux.actions.MainAction
import com.rendarel.android.redux.actions.NodeAction
import com.rendarel.android.redux.store.MainStore
import org.json.JSONObject

class ExtendedBiddingProcessor(val store: MainStore) : SocketEventProcessor() {

    override fun process(json: JSONObject?) {
        json?.let {
            val values = it.optJSONObject(getValuesKey())
            val attributes = it.optJSONArray(getAttributesKey())
            // Payloads without an id apply unconditionally. With an id they apply only if it
            // equals the loaded auction's id, and never when no auction is loaded. For example, id
            // 7 passes against loaded auction 7 but fails when none is loaded.
            var valid = true

            if (values.has("id")) {
                val auctionId = values.optInt("id")
                val currentId = store.currentState.mainState.auction?.id

                valid = currentId?.let { auctionId == it } ?: false
            }

            if (valid) {
                store.dispatch(NodeAction.Update.ExtendedBiddingOn)
                store.dispatch(MainAction.AuctionUpdateReceived)
            }
        }
    }
}
