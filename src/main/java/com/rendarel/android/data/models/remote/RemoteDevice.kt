/*
 * Holds a device record as received remotely, with every field defaulted so a partial payload
 * still builds, and converts it into the local Device model, turning the two integer flags into
 * booleans.
 */
package com.rendarel.android.data.models.remote

import com.rendarel.android.data.models.DeviceStatus
import com.rendarel.android.data.models.local.Device

data class RemoteDevice(
    val id: Int = 0,
    val deviceGuid: String? = null,
    val name: String? = null,
    val devicePhone: String? = null,
    val deviceCountryCode: String? = null,
    val deviceIdentifier: String? = null,
    val devicePushId: String? = null,
    val applicationVersion: String? = null,
    val preferredService: String? = null,
    val deviceType: String? = null,
    val deviceOS: String? = null,
    val deviceModel: String? = null,
    val status: DeviceStatus? = DeviceStatus.REMOVED,
    val isPushEnabled: Int = 0,
    val isSmsEnabled: Int = 0
){
    /**
     * Copies each field one to one; a flag counts as enabled only when positive, so 1 gives true
     * while 0 or -1 give false.
     */
    fun toLocal(): Device = Device(
        id = this.id,
        deviceGuid = this.deviceGuid,
        name = this.name,
        devicePhone = this.devicePhone,
        deviceCountryCode = this.deviceCountryCode,
        deviceIdentifier = this.deviceIdentifier,
        devicePushId = this.devicePushId,
        applicationVersion = this.applicationVersion,
        preferredService = this.preferredService,
        deviceType = this.deviceType,
        deviceOS = this.deviceOS,
        deviceModel = this.deviceModel,
        status = this.status,
        isPushEnabled = this.isPushEnabled > 0,
        isSmsEnabled = this.isSmsEnabled > 0
    )

}
