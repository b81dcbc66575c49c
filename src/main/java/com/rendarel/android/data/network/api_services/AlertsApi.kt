/*
 * Retrofit calls for the user's messages: a list filtered by a query map, and a status change for
 * one message.
 */
package com.rendarel.android.data.network.api_services

import com.rendarel.android.data.models.remote.RemoteAlert

import kotlinx.coroutines.Deferred

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.QueryMap

interface AlertsApi {
    /**
     * Every map entry is sent as a query parameter.
     */
    @GET("message/index")
    fun getAlertsAsync(@QueryMap query: Map<String, String>): Deferred<List<RemoteAlert>>

    /**
     * The message id goes in the path and the status as a form field.
     */
    @FormUrlEncoded
    @PUT("message/status/{messageId}")
    fun updateAlertStatusAsync(@Path("messageId") messageId: Int,
                               @Field("status") status: Int): Deferred<RemoteAlert>
}
