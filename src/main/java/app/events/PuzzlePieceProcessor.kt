/*
 * Parses a puzzle piece from the values object and dispatches it, converted to local, along with
 * the itemId read from the same object.
 */
package app.events

import com.rendarel.android.data.models.remote.RemotePuzzlePiece
import com.rendarel.android.redux.actions.NodeAction
import com.rendarel.android.redux.store.MainStore
import org.json.JSONObject

class PuzzlePieceProcessor(val store: MainStore) : SocketEventProcessor() {
   override fun process(json: JSONObject?) {
      if (json != null) {
         val values = json.optJSONObject(getValuesKey())
         // optInt yields 0 when itemId is absent, and that 0 is dispatched as it is.
         val itemId = values.optInt("itemId")
         val model = parseModel(RemotePuzzlePiece::class.java, values)
         store.dispatch(NodeAction.Update.PuzzlePieceUpdate(model.toLocal(), itemId))
      }
   }
}
