/*
 * Push-device repository in which each method runs one call on the background context through the
 * result helper and returns a Result. registerDevice only obtains the device's FCM token from
 * Firebase. sign posts the registration to the server, and the other methods list, unregister or
 * test devices through FCMApi.
 */
package com.rendarel.android.data

import com.rendarel.android.data.models.remote.FCMSignToServiceBody
import com.rendarel.android.data.network.api_services.FCMApi
import com.rendarel.android.fcm.FCMService
import com.rendarel.android.objects.Device
import com.rendarel.android.objects.DevicesCollection
import org.json.JSONObject

/**
 * Push devices of the user: the FCM token comes from Firebase, the rest from [FCMApi].
 */
class FCMRepositoryImpl(
    private val api: FCMApi,
    private val appExecutors: AppExecutors
) : FCMRepository {

    /**
     * Read once at construction and shared by every call.
     */
    private val bgContext = appExecutors.bg()

    override suspend fun registerDevice(): Result<String> = result(bgContext) {
        // Only fetches the token; nothing is sent to the server here.
        FCMService.getTokenAsync().await()
    }

    override suspend fun unregisterDevice(registrationId: String): Result<Device> = result(bgContext) {
        api.unregisterDeviceAsync(registrationId).await()
    }

    override suspend fun getRegisteredDevices(): Result<DevicesCollection> = result(bgContext) {
        api.getRegisteredDevicesAsync().await()
    }

    override suspend fun sendTestMessage(deviceId: Int): Result<JSONObject> = result(bgContext) {
        // The reply text is parsed here, so text that is not a JSON object throws JSONException
        // inside the block.
        JSONObject(api.sendTestMessageAsync(deviceId).await())
    }

    override suspend fun sign(body: FCMSignToServiceBody): Result<Device> = result(bgContext) {
        api.signAsync(body).await()
    }
}
