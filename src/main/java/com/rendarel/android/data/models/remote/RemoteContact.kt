/*
 * Holds a remotely received contact record whose defaults cover missing fields, and turns it into
 * a local Contact.
 */
package com.rendarel.android.data.models.remote

import com.rendarel.android.data.models.local.Contact

data class RemoteContact(
    val id: Int = 0,
    val contactId: Int = 0,
    val contactAllowEmail: Int = 0,
    val contactAllowSms: Int = 0,
    val auctionQuestions: Int = 0,
    val itemQuestions: Int = 0,
    val shippingRedemption: Int = 0,
    val paymentsReconciliation: Int = 0,
    val contactName: String? = null
) {
    /**
     * Only email and SMS flags above zero become true, so 0 or -1 gives false; other values pass
     * unchanged.
     */
    fun toLocal(): Contact {
        return Contact(
            id,
            contactId,
            contactAllowEmail > 0,
            contactAllowSms > 0,
            auctionQuestions,
            itemQuestions,
            shippingRedemption,
            paymentsReconciliation,
            contactName
        )
    }
}
