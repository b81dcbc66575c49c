/*
 * Holds a remotely received credit card record, with defaults for absent fields, and copies it
 * into the local CreditCard model.
 */
package com.rendarel.android.data.models.remote

import com.rendarel.android.data.models.local.CreditCard

data class RemoteCreditCard(
    val id: Int = 0,
    val creditCardsGuid: String? = null,
    val lastFour: String? = null,
    val cardType: String? = null,
    val nameOnCard: String? = null,
    val expMonth: Int = 0,
    val expYear: Int = 0,
    val isActiveCard: String? = null,
    val creditCardHandle: String? = null,
    val stripeId: String? = null,
    val tokenizedCard: String? = null,
    val gatewayId: Int = 0,
    val billingZip: String? = null
) {
    /**
     * Copies every field by position with no conversion, so isActiveCard stays a string and null
     * fields remain null in the local object.
     */
    fun toLocal(): CreditCard {
        return CreditCard(
            id,
            creditCardsGuid,
            lastFour,
            cardType,
            nameOnCard,
            expMonth,
            expYear,
            isActiveCard,
            creditCardHandle,
            stripeId,
            tokenizedCard,
            gatewayId,
            billingZip
        )
    }
}
