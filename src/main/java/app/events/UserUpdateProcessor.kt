/*
 * Updates the signed-in user when a user message carries that user's id, ignoring other ids. The
 * same values object is parsed twice: as a NetworkUser saved to SessionPrefs, and as a RemoteUser
 * converted to local and dispatched with the attributes list.
 */
package app.events

import com.rendarel.android.data.models.remote.RemoteUser
import com.rendarel.android.objects.NetworkUser
import com.rendarel.android.redux.actions.NodeAction
import com.rendarel.android.redux.store.MainStore
import app.common.util.CommonUtils.toStringList
import app.util.SessionPrefs
import org.json.JSONObject

class UserUpdateProcessor(val store: MainStore) : SocketEventProcessor() {
   override fun process(json: JSONObject?) {
      if (json != null) {
         val values = json.optJSONObject(getValuesKey())
         val attributes = json.optJSONArray(getAttributesKey())
         val id = values.optInt("id")

         if (id == SessionPrefs.getIdentity()) {
            val remoteUser = parseModel(RemoteUser::class.java, values)
            val obj = parseModel(NetworkUser::class.java, values)
            // Saving happens before the dispatch, so code that reads SessionPrefs while the action
            // is handled sees the new user.
            SessionPrefs.saveUser(obj)
            store.dispatch(NodeAction.Update.UserModel(remoteUser.toLocal(), attributes.toStringList()))
         }
      }
   }
}
