/*
 * Looks up each id in the ordered list and drops lookups that yield null.
 */
package app.alerts.ui

import com.rendarel.android.data.models.local.Alert
import app.state2.AlertsState

object AlertListSelector : (AlertsState) -> List<Alert> {
    override fun invoke(state: AlertsState): List<Alert> =
        state.ordered.mapNotNull { id -> state.alerts[id.toInt()] }
}
