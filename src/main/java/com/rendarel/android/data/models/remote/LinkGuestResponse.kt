/*
 * Reply to a link-guest call: a success flag, a status code and optional guest data.
 */
package com.rendarel.android.data.models.remote

data class LinkGuestResponse(
    val success : Boolean,
    val statusCode :Int,
    val data : BidderGuestData?
)
