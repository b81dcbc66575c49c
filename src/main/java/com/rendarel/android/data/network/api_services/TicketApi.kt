/*
 * Retrofit calls for tickets. Discount checks and purchases post form maps, while cover-fee
 * amounts and invite mail are GETs. Custom ticket forms are fetched and resubmitted by id.
 */
package com.rendarel.android.data.network.api_services

import com.rendarel.android.data.models.remote.CustomFormResponse
import com.rendarel.android.data.models.remote.DiscountResponse
import com.rendarel.android.data.models.remote.RemoteGuest
import com.rendarel.android.data.models.remote.RemoteTicket
import com.rendarel.android.data.models.remote.SendInviteResponse

import kotlinx.coroutines.Deferred

import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface TicketApi {
    @POST("ticket/checkdiscount")
    @FormUrlEncoded
    fun getDiscountAsync(@FieldMap params: Map<String, String>): Deferred<DiscountResponse>

    /**
     * The fee amount arrives as a String, so any numeric parsing is left to the caller.
     */
    @GET("ticket/coverccfeeticket")
    fun getTicketCoverFeesAmountAsync(@Query("itemId") itemId: Int, @Query("quantity") quantity: Int): Deferred<String>

    @FormUrlEncoded
    @POST("ticket/purchase")
    fun buyTicketAsync(@FieldMap params: Map<String, String>): Deferred<RemoteTicket>

    @GET("ticket/inviteemail")
    fun sendInviteAsync(@Query("guest_guid") guestGuid: String): Deferred<SendInviteResponse>

    @GET("ticket/ticketform")
    fun getTicketFormAsync(@Query("id") id: String): Deferred<CustomFormResponse>

    /**
     * The body is a prebuilt String, and the Content-Type header defaults to application/json.
     * Kotlin callers may omit that argument because the default is filled in before Retrofit sees
     * the call.
     */
    @POST("ticket/ticketformupdate")
    fun submitTicketFormAsync(@Query("id") id: String,
                              @Body body: String,
                              @Header("Content-Type") type: String = "application/json"): Deferred<String>

    /**
     * The guest is serialized as the request body, and the response is parsed back as a
     * RemoteGuest.
     */
    @POST("ticket/updateSlot")
    fun updateGuestInfoAsync(@Body remoteGuest: RemoteGuest): Deferred<RemoteGuest>
}
