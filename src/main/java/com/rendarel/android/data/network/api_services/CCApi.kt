/*
 * Retrofit calls for the user's saved cards: list, create from form fields, delete by id, and
 * fetch of the encrypted keys.
 */
package com.rendarel.android.data.network.api_services

import com.rendarel.android.data.models.remote.RemoteCreditCard

import kotlinx.coroutines.Deferred

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface CCApi {
    @GET("creditcard/index")
    fun getUserCreditCardsAsync(): Deferred<List<RemoteCreditCard>>

    /**
     * Each map entry is sent as a form field; CardAccountsExample.save builds this map.
     */
    @FormUrlEncoded
    @POST("creditcard/create")
    fun addRendarelCCAsync(@FieldMap params: Map<String, String>): Deferred<RemoteCreditCard>

    /**
     * The card id goes in the path, and the reply is a raw string.
     */
    @POST("creditcard/delete/{id}")
    fun deleteRendarelCCAsync(@Path("id") id: Int): Deferred<String>

    /** The Stripe publishable keys, encrypted. */
    @GET("creditcard/stripekey")
    suspend fun getStripeApiKeyAsync(): List<String>
}
