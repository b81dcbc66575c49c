/*
 * Turns the store's app state into LiveData streams for the alerts screen, and turns each screen
 * action into a dispatched AlertsAction. Every stream is derived from notificationSettingsState,
 * which is the alerts slice chosen by AlertsStateSelector. The tab and both notification-setting
 * streams pass through distinct, so they re-emit only when their value changes. No method here
 * alters state directly; results reach the fragment only after the store updates and these streams
 * emit.
 */
package app.alerts.ui

import androidx.lifecycle.LiveData
import com.rendarel.android.data.models.local.Alert
import com.rendarel.android.redux.actions.AlertsAction
import com.rendarel.android.redux.states.AlertTab
import com.rendarel.android.redux.states.NotificationSettingsTab
import com.rendarel.android.redux.store.MainStore
import app.base.ui.BaseViewModel
import app.common.util.distinct
import app.common.util.mapList
import app.state.AppState
import app.common.util.map
import app.common.util.nonNull

class AlertsViewModel(store: MainStore) : BaseViewModel<AppState>(store) {
    private val notificationSettingsState = getLiveData().nonNull().map(AlertsStateSelector)
    private val alerts: LiveData<List<Alert>> =
        notificationSettingsState.mapList(selector = AlertListSelector)
    private val tab = notificationSettingsState.nonNull().map(selector = CurrentTabSelector).distinct()
    private val settingsApplied =
        notificationSettingsState.nonNull().map(selector = NotificationSettingsAppliedSelector).distinct()
    private val settingsTabSelected =
        notificationSettingsState.nonNull().map(selector = NotificationSettingsTabSelectedSelector)
            .distinct()

    /**
     * status is the new priority value; AlertsFragment passes 0 for an alert whose priority is 1
     * and passes 1 otherwise.
     */
    fun updateAlertStatus(id: Int, status: Int) =
        store.dispatch(action = AlertsAction.Change.Status.Update(id, status))

    fun getAlerts() = alerts

    fun loadAlerts() = store.dispatch(action = AlertsAction.Load.List.Start)
    fun getSettingsApplied() = settingsApplied
    fun getSettingsTabSelected() = settingsTabSelected
    fun getTab() = tab

    fun loadRegisteredDevices() =
        store.dispatch(action = AlertsAction.FCMAction.LoadRegisteredDevices)

    fun changeNotificationSettings(tab: NotificationSettingsTab) =
        store.dispatch(action = AlertsAction.Change.NotificationSettings(tab))

    /**
     * Echoes from the fragment's radio-button checks are absorbed downstream, because tab re-emits
     * only on change.
     */
    fun changeTab(tab: AlertTab) = store.dispatch(action = AlertsAction.Change.Tab(tab))
    fun sendTestNotification() = store.dispatch(action = AlertsAction.FCMAction.SendTest)

    fun signToService() = store.dispatch(action = AlertsAction.FCMAction.SignToService)
}
