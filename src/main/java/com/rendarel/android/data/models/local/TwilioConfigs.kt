/*
 * Holds a nullable identity and token for Twilio configuration.
 */
package com.rendarel.android.data.models.local

data class TwilioConfigs(
    val identity: String?,
    val token: String?,
)
