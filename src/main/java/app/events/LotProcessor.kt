/*
 * Applies lot changes from the socket to the store. Only events whose model field matches the item
 * type and that carry both values and attributes are handled. An auctionId, if present, must match
 * the loaded auction. The lot is parsed, given its image URL and dispatched with its changed
 * attribute names; when it becomes promoted, the lot promoted until now is demoted first.
 */
package app.events

import com.rendarel.android.data.models.local.findPromoted
import com.rendarel.android.data.models.remote.RemoteLot
import com.rendarel.android.redux.actions.MainAction
import com.rendarel.android.redux.actions.NodeAction
import com.rendarel.android.redux.store.MainStore
import app.common.util.CommonUtils
import org.json.JSONObject

class LotProcessor(val store: MainStore) : SocketEventProcessor() {
    override fun process(json: JSONObject?) {
        json?.let {
            val values = it.optJSONObject(getValuesKey())
            val attributes = it.optJSONArray(getAttributesKey())
            val model = it.optString(getModelKey())

            if (getItemType().equals(model, ignoreCase = true) && values != null && attributes != null) {
                var valid = true

                // Without an auctionId the lot is accepted; with one it must match, and a missing
                // loaded auction rejects it.
                if (values.has("auctionId")) {
                    val auctionId = values.optInt("auctionId")
                    val currentId = store.currentState.mainState.auction?.id


                    valid = currentId?.let { auctionId == it } ?: false
                }

                if (valid) {
                    val imageUrl = values.optString("image")

                    var lot = parseModel(RemoteLot::class.java, values)
                    var attributesList = with(CommonUtils) { attributes.toStringList() }

                    // The image value is copied onto the lot, and imageUrl is appended to the
                    // attribute list so the update also covers that field. An absent or empty
                    // image leaves both unchanged.
                    if (!imageUrl.isNullOrEmpty()) {
                        lot = lot.copy(imageUrl = imageUrl)
                        attributesList = attributesList.toMutableList().apply {
                            add("imageUrl")
                        }
                    }

                    val localLot = lot.toLocal()

                    // Both conditions are required: a lot arriving with isPromoted 1 but without
                    // isPromoted among its changed attributes does not demote another lot.
                    if (localLot.isPromoted == 1
                        && attributesList.contains("isPromoted")
                    ) {
                        // Clear the flag on the lot that is currently promoted
                        findPromoted(store.currentState.mainState.auction)?.let { toUpdate ->
                            store.dispatch(
                                NodeAction.Update.LotModel(
                                    toUpdate.copy(isPromoted = 0),
                                    listOf("isPromoted")
                                )
                            )
                        }
                    }

                    // This is dispatched after the demotion, so if findPromoted returned this same
                    // lot, its flag ends at 1 again.
                    store.dispatch(NodeAction.Update.LotModel(localLot, attributesList))
                    store.dispatch(MainAction.BidUpdateReceived)
                }
            }
        }
    }
}
