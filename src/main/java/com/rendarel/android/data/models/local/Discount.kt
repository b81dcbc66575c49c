/*
 * Immutable value type tying a discount id to a ticket id with four Double amounts.
 */
package com.rendarel.android.data.models.local

data class Discount(val discountId: Int,
                    val amount: Double,
                    val ticketId: Int,
                    val amountWithOutCoverCCFee: Double,
                    val cardAmountCoverCCFees: Double,
                    val cardAmountCoverCCFeesAmex: Double)
