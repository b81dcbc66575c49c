/*
 * Declares suspending operations for registering, listing, testing and signing devices, each
 * returning its outcome wrapped in a Result.
 */
package com.rendarel.android.data

import com.rendarel.android.data.models.remote.FCMSignToServiceBody
import com.rendarel.android.objects.Device
import com.rendarel.android.objects.DevicesCollection
import org.json.JSONObject

interface FCMRepository {
    suspend fun registerDevice(): Result<String>
    suspend fun unregisterDevice(registrationId: String): Result<Device>
    suspend fun getRegisteredDevices(): Result<DevicesCollection>
    /**
     * The test message targets a device by its integer id rather than by registration id.
     */
    suspend fun sendTestMessage(deviceId: Int): Result<JSONObject>
    suspend fun sign(body: FCMSignToServiceBody): Result<Device>
}
