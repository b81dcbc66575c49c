/*
 * Converts a generic server reply with an integer success flag into the local Response.
 */
package com.rendarel.android.data.models.remote

import com.rendarel.android.data.models.local.Response

data class RemoteResponse(
    val success: Int,
    val statusCode: Int,
    val data: Data
) {

    data class Data(
        val error: String?
    )

    /**
     * When data.error is null, success 0 gives "Unknown error" and any other value gives ""; for
     * example, success 2 gives false with an empty message.
     */
    fun toLocal() = Response(success == 1, data.error ?: if (success == 0) "Unknown error" else "", statusCode)

}
