/*
 * Picks the alerts slice out of the whole app state.
 */
package app.alerts.ui

import app.state.AppState
import app.state2.AlertsState

object AlertsStateSelector : (AppState) -> AlertsState {
    override fun invoke(state: AppState): AlertsState = state.alertsState
}
