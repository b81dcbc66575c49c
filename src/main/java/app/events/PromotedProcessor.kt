/*
 * Handles livestream promotion events that carry both an id and the isPromoted attribute. Each is
 * converted to a local promo, and the update is dispatched one second later on the main
 * dispatcher.
 */
package app.events

import com.rendarel.android.data.models.remote.RemoteLivestreamPromo
import com.rendarel.android.redux.actions.NodeAction
import com.rendarel.android.redux.store.MainStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject

class PromotedProcessor(private val store: MainStore) : SocketEventProcessor() {

    companion object {
        const val TAG = "PromotedSocketEventProcessor"
        private const val ITEM_PROMOTED_ATTR = "isPromoted"
    }

    override fun process(json: JSONObject?) {
        json?.let {
            val values = json.optJSONObject(getValuesKey())
            if (values.has("id") && values.has(ITEM_PROMOTED_ATTR)) {

                val localPromo = parseModel(RemoteLivestreamPromo::class.java, values).toLocal()
                // Each event starts its own coroutine in a fresh scope, so nothing here cancels an
                // earlier pending dispatch when a newer event arrives.
                CoroutineScope(Dispatchers.Main).launch {
                    delay(1000)
                    store.dispatch(NodeAction.Update.LivestreamPromoItemUpdate(localPromo))
                }
            }
        }
    }
}
