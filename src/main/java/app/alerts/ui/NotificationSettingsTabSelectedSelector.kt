/*
 * Reads the selected notification setting, which the fragment mirrors in its radio buttons without
 * switching panels.
 */
package app.alerts.ui

import com.rendarel.android.redux.states.NotificationSettingsTab
import app.state2.AlertsState

object NotificationSettingsTabSelectedSelector : (AlertsState) -> NotificationSettingsTab {
    override fun invoke(state: AlertsState): NotificationSettingsTab = state.notificationSettingsTabSelected
}
