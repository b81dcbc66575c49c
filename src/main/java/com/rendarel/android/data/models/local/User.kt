/*
 * Converts user records between the network form (NetworkUser) and an immutable local data class,
 * in both directions. The companion's from builds a User from a NetworkUser, and toNetworkUser
 * builds a fresh NetworkUser from a User. Both copy the same nineteen fields, so a round trip
 * keeps only those.
 */
package com.rendarel.android.data.models.local

import com.rendarel.android.objects.NetworkUser

/**
 * Every property has a default (0, null or false), so a User can be built from any subset of named
 * arguments; data class equality and copy cover all twenty-three properties.
 */
data class User(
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
    val creditCards: List<CreditCard>? = null,
    val hasCreditCard: Boolean = false,
    val currentPlacement: String? = null,
    val placementLabel: String? = null,
    val countryCode: String? = null,
    val shippingAddress: String? = null,
    val phoneCode: String? = null,
    val gatewayId: Int = 0,
    val extraGateways: List<GateWay>? = null,
    val isCheckedIn: Boolean = false,
    val isCheckinAgent: Boolean = false
) {
    companion object {
        /**
         * creditCards, extraGateways, isCheckedIn and isCheckinAgent are not read from the source,
         * so the result always holds null or false for them.
         */
        fun from(user: NetworkUser): User {
            return User(
                id = user.id,
                name = user.name,
                pin = user.pin,
                firstName = user.firstName,
                lastName = user.lastName,
                email = user.email,
                phone = user.phone,
                userCellPhone = user.userCellPhone,
                stripeId = user.stripeId,
                currentPaddleNumber = user.currentPaddleNumber,
                usersGuid = user.usersGuid,
                alias = user.alias,
                hasCreditCard = user.isHasCreditCard,
                currentPlacement = user.currentPlacement,
                placementLabel = user.placementLabel,
                countryCode = user.countryCode,
                shippingAddress = user.shippingAddress,
                phoneCode = user.phoneCode,
                gatewayId = user.gatewayId
            )
        }
    }

    fun toNetworkUser(): NetworkUser {
        // Inside apply, bare names resolve to the new NetworkUser, so the User's values must be
        // qualified with this@User, or each line would assign a field to itself.
        return NetworkUser().apply {
            this.id = this@User.id
            this.name = this@User.name
            this.pin = this@User.pin
            this.firstName = this@User.firstName
            this.lastName = this@User.lastName
            this.email = this@User.email
            this.phone = this@User.phone
            this.userCellPhone = this@User.userCellPhone
            this.stripeId = this@User.stripeId
            this.currentPaddleNumber = this@User.currentPaddleNumber
            this.usersGuid = this@User.usersGuid
            this.alias = this@User.alias
            // The local hasCreditCard maps to the network property isHasCreditCard, the one field
            // whose name differs between the two types.
            this.isHasCreditCard = this@User.hasCreditCard
            this.currentPlacement = this@User.currentPlacement
            this.placementLabel = this@User.placementLabel
            this.countryCode = this@User.countryCode
            this.shippingAddress = this@User.shippingAddress
            this.phoneCode = this@User.phoneCode
            this.gatewayId = this@User.gatewayId
        }
    }
}
