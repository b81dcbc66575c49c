/*
 * Retrofit form-encoded calls for sign-up and login, with each body sent as form fields. The
 * nested enums pair parameter names with their wire keys.
 */
package com.rendarel.android.data.network.api_services

import com.rendarel.android.data.models.remote.RemoteAutoLoginLinkResponse
import com.rendarel.android.data.models.remote.RemoteLoginResponse
import com.rendarel.android.data.models.remote.RemoteRequestSmsCodeResponse

import kotlinx.coroutines.Deferred

import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface RegisterApi {
    /**
     * The Kotlin parameter is named userLogin but is sent as the user_guid field.
     */
    @FormUrlEncoded
    @POST("auth/resendautologinlink")
    fun requestAutoLoginLinkAsync(@Field("user_guid") userLogin: String): Deferred<RemoteAutoLoginLinkResponse>

    /**
     * FieldMap requires FormUrlEncoded; each map entry becomes one form field.
     */
    @FormUrlEncoded
    @POST("auth/register")
    fun requestSmsCodeAsync(@FieldMap map: Map<String, String>): Deferred<RemoteRequestSmsCodeResponse>

    @POST("auth/login")
    @FormUrlEncoded
    fun loginAsync(@FieldMap params: Map<String, String>): Deferred<RemoteLoginResponse>

    enum class RequestSmsCodeParams(val key: String) {
        FIRST_NAME("firstname"),
        LAST_NAME("lastname"),
        PHONE_NUMBER("mobile"),
        COUNTRY_CODE("countryCode"),
        EMAIL("email"),
        GUEST_GUID("guestGuid"),
        AUCTION_GUID("auctionGuid"),
        SHIPPING_ADDRESS("shippingAddress")
    }

    /**
     * Entries given no second argument get an empty defaultValue. So USERNAME and PASSWORD have
     * none, while CLIENT_ID carries android and GRANT_TYPE carries password.
     */
    enum class LoginParams(val key: String, val defaultValue: String = "") {
        USERNAME("username"),
        PASSWORD("password"),
        CLIENT_ID("client_id", "android"),
        GRANT_TYPE("grant_type", "password"),
        CLIENT_SECRET("client_secret", "YOUR_CLIENT_SECRET")
    }
}
