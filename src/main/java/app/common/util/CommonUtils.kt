/*
 * Shared helpers for error handling, number parsing, currency formatting and a few conversions.
 * The central path turns an HTTP error body into a RendarelException by matching one of three JSON
 * shapes, and returns null for any other shape. The ApiException checks classify failures by their
 * code. The parse helpers fall back to zero instead of throwing. The currency helper, and the
 * String extension below it, build a NumberFormat from a currency code.
 */
package app.common.util

import android.os.Bundle
import app.api.ApiException
import com.rendarel.android.data.models.BidStatus
import com.rendarel.android.data.models.BidType
import com.rendarel.android.data.models.local.Bid
import com.rendarel.android.ext.ServiceMessageId
import com.rendarel.android.objects.RendarelException
import java.nio.charset.Charset
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object CommonUtils {

    /**
     * A null body, a body whose JSON matches no known shape, and any exception while reading or
     * parsing all give null. A success-format body whose status is in the 2xx range also gives
     * null.
     */
    fun toRendarelException(errorBody: ResponseBody?): RendarelException? {
        if (errorBody == null) return null
        return try {
            val body = errorBody.source().run {
                // Buffers at least 30 KiB, or the whole body if it is shorter. Reading a clone of
                // the buffer leaves the body's own source unread, so other code can still consume
                // it.
                request(30 * 1024)
                buffer.clone().readByteArray()
            }
            val json = String(body, Charset.defaultCharset())
            val jsonObject = JSONObject(json)
            when {
                // API error format: success, statusCode, data
                jsonObject.has("success") &&
                        jsonObject.has("statusCode") &&
                        jsonObject.has("data") -> {
                    // The flag is true only when the field equals 0. A missing field becomes -1,
                    // so it counts as false.
                    val success = jsonObject.optInt("success", -1) == 0
                    val statusCode = jsonObject.optInt("statusCode", 0)
                    // Any status outside 200..226 counts as an error. For example, success 0 with
                    // statusCode 422 builds an exception, while success 0 with statusCode 200
                    // gives null.
                    val isErrorCode = statusCode !in (200..226)

                    val error = if (success && isErrorCode) {
                        val data = jsonObject.optJSONObject("data")
                        // If "data" or "error" is missing, the calls below throw, and the catch at
                        // the end turns that into a null result.
                        val errorObject = data.optJSONObject("error")
                        // Joins every value of the error object with ", ". Array values keep their
                        // JSON text, so {"a":["x"],"b":["y"]} becomes ["x"], ["y"]. An auctionId
                        // or itemId entry then replaces this with the first string of that array.
                        var message = errorObject
                                .keys()
                                .asSequence()
                                .map { errorObject.get(it) }
                                .joinToString(separator = ", ")
                        if (errorObject.has("auctionId")) {
                            message = errorObject.getJSONArray("auctionId").optString(0)
                        } else if (errorObject.has("itemId")) {
                            message = errorObject.getJSONArray("itemId").optString(0)
                        }
                        RendarelException().apply {
                            this.message = message
                            status = statusCode
                            rawString = json
                        }
                    } else {
                        null
                    }
                    error
                }

                // error format: name, message, code
                jsonObject.has("name") &&
                        jsonObject.has("message") &&
                        jsonObject.has("code") -> {
                    val message = jsonObject.optString("message")
                    // "status" is preferred and "code" is the fallback. Either one is stored in
                    // the code field, not in status.
                    val statusCode = jsonObject.optInt("status", jsonObject.optInt("code"))
                    val error = RendarelException().apply {
                        rawString = ""
                        this.message = message
                        code = statusCode
                    }
                    error
                }
                // Any error_description that contains "has expired" maps to one fixed exception,
                // whatever the rest of the body holds.
                jsonObject.has("error_description") && jsonObject.optString("error_description", "").contains("has expired") ->
                    RendarelException().apply {
                        rawString = "Refresh token has expired"
                        message = "Refresh token has expired"
                        code = -455
                    }
                else -> null
            }
        } catch (e: Exception) {
            // Read and JSON failures are swallowed, so callers cannot tell them apart from an
            // unrecognised body.
            null
        }
    }

    @Suppress("unused")
    fun equalsIgnoreCase(s1: String?, s2: String?): Boolean = s1?.equals(s2, ignoreCase = true) ?: false

    @Suppress("MemberVisibilityCanBePrivate")
    fun createCurrencyFormat(currency: String?, maxFraction: Int = 0): NumberFormat {
        val format = NumberFormat.getCurrencyInstance(Locale.getDefault())
        format.maximumFractionDigits = maxFraction
        try {
            val instance = Currency.getInstance(currency ?: "USD")
            format.currency = instance
        } catch (e: Exception) {
            debugException(e) { " The input currency code is $currency" }
            throw e
        }
        return format
    }

    fun getErrorMessage(e: Throwable): String? {
        // Casts without a check, so any Throwable that is not an ApiException throws
        // ClassCastException.
        return (e as ApiException).message()
    }

    fun isConnectionError(e: Throwable): Boolean {
        // A code of 0 is treated as "no connection", because no HTTP status was received.
        return e is ApiException && e.code() == 0
    }

    fun isUnauthorized(e: Throwable): Boolean {
        return e is ApiException && e.code() == 401
    }

    fun parseIntOrZero(value: String?): Int {
        return try {
            // Null gives 0 without logging. Text that cannot be parsed, such as "12a", is logged
            // and gives 0.
            value?.toInt() ?: 0
        } catch (e: NumberFormatException) {
            debugError { "failed to parse value: $value" }
            0
        }
    }

    fun parseLongOrZero(value: String?): Long {
        return try {
            value?.toLong() ?: 0
        } catch (e: NumberFormatException) {
            debugError { "failed to parse value: $value" }
            0
        }
    }

    fun bundlePutInt(bundle: Bundle, key: String, value: Int) {
        bundle.putInt(key, value)
    }

    fun bundlePutString(bundle: Bundle, key: String, value: String) {
        bundle.putString(key, value)
    }

    fun Bid.toServiceMessageId(): ServiceMessageId {
        // A winning bid of type BUY_NOW is reported as PURCHASE. Every other combination keeps the
        // bid's own status.
        val status = if (status == BidStatus.WINNING && bidType == BidType.BUY_NOW) BidStatus.PURCHASE else status
        return ServiceMessageId(itemId, status, statusReason)
    }

    @Throws(JSONException::class)
    fun JSONArray.toStringList(): List<String> {
        // Each element becomes its toString, so a nested object turns into its JSON text.
        return (0 until length()).map { get(it).toString() }.toList()
    }

    fun<T> T.identity() = this

    /** Takes a `when` used as an expression, so the compiler checks that it covers every case. */
    fun <T> exhaustive(value: T): T = value
}

/** The currency format of this currency code (USD when null or unknown), without fraction digits. */
fun String?.toCurrencyFormat(): NumberFormat = CommonUtils.createCurrencyFormat(this)
