/*
 * Plain value holder for three Double amounts about covering card fees on a ticket.
 */
package com.rendarel.android.data.models.local

data class CoverFeesTicket(val cardAmountCoverCCFees: Double, val cardAmountCoverCCFeesAmex: Double, val amountWithOutCoverCCFee: Double)
