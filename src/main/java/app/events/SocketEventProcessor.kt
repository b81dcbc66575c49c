/*
 * Base for socket event processors. Subclasses implement process, read the payload through the
 * shared key and type getters, and call parseModel to turn a JSON object into a model class with
 * Gson.
 */
package app.events

import com.google.gson.Gson
import org.json.JSONObject

abstract class SocketEventProcessor {

    private val itemType = "HbItem"
    private val bidType = "HbBid"
    private val purchaseType = "HbPurchase"
    private val donationPurchaseType = "HbDonationPurchase"
    private val valuesKey = "values"
    private val attributesKey = "attributes"
    private val modelKey = "model"

    abstract fun process(json: JSONObject?)

    /**
     * Created on the first parseModel call and then reused by this processor instance.
     */
    private val gson: Lazy<Gson> = lazy { Gson() }

    /**
     * Goes through the JSON text, so Gson maps fields by name onto clazz.
     */
    fun <T> parseModel(clazz: Class<T>, json: JSONObject): T {
        return gson.value.fromJson(json.toString(), clazz)
    }

    fun getAttributesKey(): String {
        return attributesKey
    }

    fun getBidType(): String {
        return bidType
    }

    fun getDonationPurchaseType(): String {
        return donationPurchaseType
    }

    fun getItemType(): String {
        return itemType
    }

    fun getModelKey(): String {
        return modelKey
    }

    fun getPurchaseType(): String {
        return purchaseType
    }

    fun getValuesKey(): String {
        return valuesKey
    }
}
