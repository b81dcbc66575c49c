/*
 * Three plain constants, TEXT, PUSH and MUTE, with no fields or behavior.
 */
package com.rendarel.android.redux.states

enum class NotificationSettingsTab {
    TEXT,
    PUSH,
    MUTE
}
