/*
 * Reads the currently selected alert tab from the alerts state.
 */
package app.alerts.ui

import com.rendarel.android.redux.states.AlertTab
import app.state2.AlertsState

object CurrentTabSelector : (AlertsState) -> AlertTab {
    override fun invoke(state: AlertsState): AlertTab = state.currentTab
}
