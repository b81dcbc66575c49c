/*
 * Carries three card-fee amounts as received remotely, all non-null.
 */
package com.rendarel.android.data.models.remote

data class RemoteCoverFeesTicket(
    val cardAmountCoverCCFees: Double,
    val cardAmountCoverCCFeesAmex: Double,
    val amountWithOutCoverCCFee: Double
)
