/*
 * Wraps a success flag with a nullable list of discounts under the field apply.
 */
package com.rendarel.android.data.models.remote

data class DiscountResponse(
    val success: Boolean,
    val apply: List<RemoteDiscount>?
)
