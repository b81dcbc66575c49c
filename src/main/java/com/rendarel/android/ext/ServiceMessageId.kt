/*
 * Holds a lot id with an optional bid status and status reason.
 */
package com.rendarel.android.ext

import com.rendarel.android.data.models.BidStatus

data class ServiceMessageId(
    val lotId: Int,
    val bidStatus: BidStatus?,
    val statusReason: BidStatus?
)
