/*
 * Integer codes for card payment gateways, with 0 for any other.
 */
package com.rendarel.android.data

object CreditCardConstants {
    const val OTHER = 0
    const val STRIPE_GATEWAY = 1
    const val CARD_CONNECT_GATEWAY = 2
}
