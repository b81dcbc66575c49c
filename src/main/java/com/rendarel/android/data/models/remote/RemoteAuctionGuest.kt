/*
 * Holds a guest record in its remote form and converts it to the local AuctionGuest model. Only
 * id, guestStatusId and guid must be supplied. The other fields fall back to null, zero or false
 * when absent.
 */
package com.rendarel.android.data.models.remote

import com.rendarel.android.data.models.local.AuctionGuest

data class RemoteAuctionGuest(
    val id: Int,
    val firstName: String? = null,
    val lastName: String? = null,
    val guestStatusId: Int,
    val guestStatus: String? = null,
    val email: String? = null,
    val phone: String? = null,
    val guid: String,
    val status: String? = null,
    val notes: String? = null,
    val paddleId: Int = 0,
    val placement: String? = null,
    val regStatus: String? = null,
    val sponsor: String? = null,
    val isBidder: Int = 0,
    val countryName: String? = null,
    val countryCode: String? = null,
    val company: String? = null,
    val isCheckedin: Int = 0,
    val address1: String? = null,
    val isCustomForm: Boolean = false,
    val customFormIsFull: Boolean = false
) {
    /**
     * The values are passed by position, so their order must match AuctionGuest's constructor.
     * isBidder and isCheckedin become true only when they are exactly 1, so 0, 2 or -1 all map to
     * false.
     */
    fun toLocal(): AuctionGuest =
        AuctionGuest(
            id,
            firstName,
            lastName,
            guestStatusId,
            guestStatus,
            email,
            phone,
            guid,
            status,
            notes,
            paddleId,
            placement,
            regStatus,
            sponsor,
            isBidder == 1,
            countryName,
            countryCode,
            company,
            isCheckedin == 1,
            address1,
            isCustomForm,
            customFormIsFull
        )
}
