package app.api

/**
 * A failed API call: the HTTP status [code] (0 when the server could not be reached at all) and
 * the message to show for it.
 */
class ApiException(private val code: Int, private val msg: String?, cause: Throwable? = null) : Exception(msg, cause) {

    fun code(): Int = code

    fun message(): String? = msg
}
