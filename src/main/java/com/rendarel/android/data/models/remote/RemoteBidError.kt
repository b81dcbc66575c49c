/*
 * Reads a bid error reply, which counts as unparsed only when success, statusCode and data are all
 * null.
 */
package com.rendarel.android.data.models.remote

data class RemoteBidError(
    val success: Int?,
    val statusCode: Int?,
    val data: Data?,
) : ParseFailedCheckable {

    override fun isParseFailed(): Boolean =
        success == null && statusCode == null && data == null

    /**
     * Joins the auctionId messages with ", ", giving an empty string when any of them is missing
     * or empty.
     */
    val errorMsg: String
        get() = data?.error?.auctionId?.takeIf { it.isNotEmpty() }?.joinToString().orEmpty()

    val isSuccess: Boolean
        get() = success == 1

    data class Data(
        val error: Error?,
    ) {
        data class Error(
            val auctionId: List<String>?,
        )
    }

}
