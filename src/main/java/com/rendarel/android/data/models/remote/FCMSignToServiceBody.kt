/*
 * Describes a device for a push service, with push and SMS flags as integers; deviceType is
 * "android" unless passed.
 */
package com.rendarel.android.data.models.remote

data class FCMSignToServiceBody(
    val deviceIdentifier: String?,
    val devicePushId: String?,
    val deviceType: String? = "android",
    val applicationVersion: String?,
    val preferredService: String?,
    val deviceModel: String?,
    val isPushEnabled: Int,
    val isSmsEnabled: Int,
    val name: String?
)
