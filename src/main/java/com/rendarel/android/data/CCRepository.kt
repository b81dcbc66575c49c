/*
 * Declares suspend operations to list, add and remove a user's saved credit cards and to fetch the
 * Stripe API key, each returning a Result.
 */
package com.rendarel.android.data

import com.rendarel.android.data.models.local.CreditCard
import com.stripe.android.model.Card

interface CCRepository {

    suspend fun removeCC(creditCard: CreditCard): Result<CreditCard>

    suspend fun getUserCreditCards(): Result<List<CreditCard>>

    suspend fun getStripeApiKey(): Result<String>

    suspend fun addCC(
        userId: Int, auctionId: Int, card: Card, token: String = "", index: Int = 0
    ): Result<CreditCard>
}
