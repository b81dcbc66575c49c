/*
 * Notification delivery choices: push, SMS, or off.
 */
package com.rendarel.android.data.models

enum class NotificationServiceType {
    PUSH, SMS, OFF
}
