/*
 * Describes a registered device by its contact, push and platform details; every field has a
 * default, so callers can set only what they know.
 */
package com.rendarel.android.data.models.local

import com.rendarel.android.data.models.DeviceStatus

/**
 * An omitted status becomes REMOVED, not null.
 */
data class Device constructor(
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
    val isPushEnabled: Boolean = false,
    val isSmsEnabled: Boolean = false,
)
