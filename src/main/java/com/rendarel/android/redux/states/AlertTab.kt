/*
 * Three plain constants, UNREAD, ALL and SETTINGS, with no fields or behavior.
 */
package com.rendarel.android.redux.states

enum class AlertTab {
    UNREAD,
    ALL,
    SETTINGS
}
