/*
 * Holds a user record in its remote form and turns it into the local User model. toLocal passes
 * most fields through unchanged and converts each nested credit card and gateway with its own
 * toLocal. It also turns the text check-in flag and the numeric agent flag into booleans.
 */
package com.rendarel.android.data.models.remote

import com.rendarel.android.data.models.local.User

/**
 * Every field has a default, so a RemoteUser can be built with no arguments; absent values become
 * 0, false or null.
 */
data class RemoteUser(
    val id: Int = 0,
    val name: String? = null,
    val pin: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val email: String? = null,
    val phone: String? = null,
    val userCellPhone: String? = null,
    val stripeId: String? = null,
    val currentPaddleNumber: String? = null,
    val usersGuid: String? = null,
    val alias: String? = null,
    val creditCards: List<RemoteCreditCard>? = null,
    val hasCreditCard: Boolean = false,
    val currentPlacement: String? = null,
    val placementLabel: String? = null,
    val countryCode: String? = null,
    val shippingAddress: String? = null,
    val phoneCode: String? = null,
    val gatewayId: Int = 0,
    val extraGateways: List<RemoteGateWay>? = null,
    val isCheckedIn: String? = null,
    val isCheckinAgent: Int = 0
){
    /**
     * Arguments are positional, so their order must match User's constructor exactly, since many
     * adjacent String fields would swap silently. Null lists stay null rather than empty.
     * isCheckedIn is true only for "y" or "Y", and null gives false. isCheckinAgent is true only
     * for exactly 1, so 0 or 2 give false.
     */
    fun toLocal():User = User(
        id,
        name,
        pin,
        firstName,
        lastName,
        email,
        phone,
        userCellPhone,
        stripeId,
        currentPaddleNumber,
        usersGuid,
        alias,
        creditCards?.map { it.toLocal() },
        hasCreditCard,
        currentPlacement,
        placementLabel,
        countryCode,
        shippingAddress,
        phoneCode,
        gatewayId,
        extraGateways?.map { it.toLocal() },
        isCheckedIn?.equals("y",true) ?: false,
        isCheckinAgent  == 1,
    )


}
