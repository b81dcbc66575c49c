/*
 * Retrofit calls that register, list, test and unregister push devices. Registration posts a
 * serialized body, unregistration sends a single form field, and the test call answers raw text.
 */
package com.rendarel.android.data.network.api_services

import com.rendarel.android.data.models.remote.FCMSignToServiceBody
import com.rendarel.android.objects.Device
import com.rendarel.android.objects.DevicesCollection

import kotlinx.coroutines.Deferred

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Push devices of the user (the calls behind FCMRepository).
 */
interface FCMApi {
    /**
     * The signing body is serialized as the request body.
     */
    @POST("device/create")
    fun signAsync(@Body body: FCMSignToServiceBody): Deferred<Device>

    @GET("device/index")
    fun getRegisteredDevicesAsync(): Deferred<DevicesCollection>

    /** Answers JSON text with a statusCode. */
    @POST("device/test/{deviceId}")
    fun sendTestMessageAsync(@Path("deviceId") deviceId: Int): Deferred<String>

    /**
     * The registration id is sent as the devicePushId form field.
     */
    @FormUrlEncoded
    @POST("device/unregister")
    fun unregisterDeviceAsync(@Field("devicePushId") registrationId: String): Deferred<Device>
}
