/*
 * Retrofit calls for the signed-in bidder: profile read and update, push device registration and
 * removal, bid history, terms text, token refresh and resending the auto-login link. All but
 * refreshToken return Deferred.
 */
package com.rendarel.android.data.network.api_services

import com.rendarel.android.data.models.remote.RefreshTokenResponse
import com.rendarel.android.data.models.remote.RemoteBid
import com.rendarel.android.data.models.remote.RemoteDevice
import com.rendarel.android.data.models.remote.RemoteUser

import kotlinx.coroutines.Deferred

import retrofit2.Call

import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface UserApi {
    @GET("bidder/index")
    fun userDataAsync(): Deferred<RemoteUser>

    @PUT("bidder/update")
    @FormUrlEncoded
    fun updateUserAsync(@FieldMap map: Map<String, String>): Deferred<RemoteUser>

    @POST("device/create")
    @FormUrlEncoded
    fun enableNotificationsAsync(@FieldMap params: Map<String, String>): Deferred<RemoteDevice>

    @POST("device/remove/{deviceId}")
    fun unregisterFromPushAsync(@Path("deviceId") deviceId: Int): Deferred<RemoteDevice>

    @GET("auction/mybids/{auctionId}")
    fun getBidsAsync(@Path("auctionId") auctionId: Int, @Query("all") all: String = "1")
            : Deferred<List<RemoteBid>>

    @GET("content/terms")
    fun getTermsAsync(): Deferred<String>

    @POST("auth/token")
    @FormUrlEncoded
    fun refreshToken(@FieldMap params: Map<String, String>): Call<RefreshTokenResponse>

    /**
     * Same endpoint as RegisterApi.requestAutoLoginLinkAsync, but the response is read as a String
     * instead of a RemoteAutoLoginLinkResponse.
     */
    @POST("auth/resendautologinlink")
    @FormUrlEncoded
    fun sendAutoLoginLinkAsync(@Field("user_guid") userEmail: String): Deferred<String>

    /**
     * Keys are camelCase, for example firstName, while RegisterApi.RequestSmsCodeParams uses
     * firstname, so the two enums are not interchangeable.
     */
    enum class UserParam(val key: String) {
        NAME("name"),
        FIRST_NAME("firstName"),
        LAST_NAME("lastName"),
        EMAIL("email"),
        CELL_PHONE("userCellPhone"),
        USER_ALIAS("alias"),
        COUNTRY_CODE("countryCode"),
        SHIPPING_ADDRESS("shippingAddress")
    }
}
