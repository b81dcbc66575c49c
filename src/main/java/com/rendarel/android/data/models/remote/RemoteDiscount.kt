/*
 * Carries a discount record, with plain and card-fee-covered amounts and a separate Amex figure,
 * and maps it to the local Discount.
 */
package com.rendarel.android.data.models.remote

import com.rendarel.android.data.models.local.Discount

data class RemoteDiscount(
    val discountId: Int,
    val amount: Double,
    val ticketId: Int,
    val amountWithOutCoverCCFee: Double,
    val cardAmountCoverCCFees: Double,
    val cardAmountCoverCCFeesAmex: Double

){

}
/**
 * Arguments go by position, so their order must match the Discount constructor.
 */
fun RemoteDiscount.toLocal(): Discount = Discount(
    discountId, amount, ticketId, amountWithOutCoverCCFee, cardAmountCoverCCFees, cardAmountCoverCCFeesAmex
)
