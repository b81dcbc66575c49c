/*
 * Immutable alerts state: alerts in a map keyed by Int, an Int list named ordered kept beside it,
 * plus tab, device and notification settings.
 */
package app.state2

import com.rendarel.android.data.models.local.Alert
import com.rendarel.android.objects.Device
import com.rendarel.android.redux.states.AlertTab
import com.rendarel.android.redux.states.NotificationSettingsTab

data class AlertsState(
    val currentTab: AlertTab,
    val alerts: Map<Int, Alert>,
    val ordered: List<Int>,

    val currentDevice: Device?,

    val notificationSettingsApplied: NotificationSettingsTab,
    val notificationSettingsTabSelected: NotificationSettingsTab
) {
    companion object {
        /**
         * Starts on ALL with no alerts or device, and both notification settings MUTE.
         */
        fun defaultState() = AlertsState(
            AlertTab.ALL,
            emptyMap(),
            listOf(),
            null,
            NotificationSettingsTab.MUTE,
            NotificationSettingsTab.MUTE
        )
    }
}
