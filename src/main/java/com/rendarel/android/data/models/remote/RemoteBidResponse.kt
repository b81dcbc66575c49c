/*
 * Top-level bid reply whose data, when present, holds the bid.
 */
package com.rendarel.android.data.models.remote

data class RemoteBidResponse(
    val success: Int,
    val statusCode: Int,
    val data: RemoteBidData?,
)
