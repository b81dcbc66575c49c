/*
 * Mirrors a favorite change from the socket into the store: an action of add, in any casing, adds
 * the item id to favorites, and any other action value removes it. A bid update signal is
 * dispatched in both cases.
 */
package app.events

import com.rendarel.android.redux.actions.FavoriteAction
import com.rendarel.android.redux.actions.MainAction
import com.rendarel.android.redux.store.MainStore
import org.json.JSONObject

class FavoriteProcessor(val store: MainStore) : SocketEventProcessor() {
    override fun process(json: JSONObject?) {
        json?.let {
            val values = it.optJSONObject(getValuesKey())
            val add = "add".equals(values.optString("action"), ignoreCase = true)

            val itemId = values.optInt("itemId")

            if (add) {
                store.dispatch(FavoriteAction.Change.AddFavorite(itemId))
            } else {
                store.dispatch(FavoriteAction.Change.RemoveFavorite(itemId))
            }

            store.dispatch(MainAction.BidUpdateReceived)
        }
    }
}
