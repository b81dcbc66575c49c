/*
 * Reduces alert-related actions into the alerts slice of app state. The slice holds alerts keyed
 * by id, an id list ordered newest first, the selected tab, and notification-setting choices.
 * Three reducers split the work: loading, changes, and push/device responses. Each is bound to its
 * action class through TypedReducer, and the three are merged into one reducer. The device reducer
 * works out which notification option (push, text or mute) applies from device and service
 * responses.
 */
package app.redux.reducers

import app.state.AppState
import app.util.SessionPrefs
import com.rendarel.android.data.models.local.Alert
import com.rendarel.android.objects.Device
import com.rendarel.android.objects.DevicesCollection
import com.rendarel.android.redux.actions.AlertsAction
import com.rendarel.android.redux.states.NotificationSettingsTab
import app.store2.combineReducers
import redux.core.TypedReducer

object AlertsReducers {

    /**
     * Sorts by date in descending order, so for example alerts dated 300, 100 and 200 give ids in
     * the order 300, 200, 100.
     */
    private fun List<Alert>.alertIds(): List<Int> {
        return sortedByDescending { it.dateInMilliseconds() }
            .map { it.id }
    }

    private fun List<Alert>.alertsById(): Map<Int, Alert> {
        val map = mutableMapOf<Int, Alert>()
        // If two alerts share an id, the later one in the list replaces the earlier one in the
        // map.
        forEach {
            map[it.id] = it
        }
        return map
    }

    private fun currentDevice(devices: DevicesCollection): Device? {
        return devices.findCurrentDevice()
    }

    object LoadReducer : (AppState, AlertsAction.Load) -> AppState {

        override fun invoke(state: AppState, action: AlertsAction.Load): AppState {
            val mState = state.alertsState
            // This when has no else branch, so it must cover every Load case; adding a new Load
            // subtype will not compile until it is handled here.
            val reduced = when (action) {
                is AlertsAction.Load.List.Start -> {
                    // A start action leaves the state unchanged.
                    mState
                }
                is AlertsAction.Load.List.Success -> {
                    // A successful load replaces both the map and the ordering outright instead of
                    // merging with earlier alerts.
                    mState.copy(
                        alerts = action.list.alertsById(),
                        ordered = action.list.alertIds()
                    )
                }
            }
            return state.copy(alertsState = reduced)
        }
    }

    object ChangeReducer : (AppState, AlertsAction.Change) -> AppState {

        override fun invoke(state: AppState, action: AlertsAction.Change): AppState {
            val mState = state.alertsState
            val reduced = when (action) {
                is AlertsAction.Change.Status.Update -> {
                    mState
                }
                is AlertsAction.Change.Status.Success -> {
                    // Copies the map before changing it so the previous state is not modified. The
                    // alert is inserted or replaced by its id, and the ordered list is left as it
                    // is.
                    val alerts = mState.alerts.toMutableMap()
                    alerts[action.alert.id] = action.alert
                    mState.copy(alerts = alerts)
                }
                is AlertsAction.Change.Tab -> {
                    mState.copy(currentTab = action.currentTab)
                }
                is AlertsAction.Change.NotificationSettings -> {
                    mState.copy(notificationSettingsTabSelected = action.notificationSettingsTab)
                }
            }
            return state.copy(alertsState = reduced)
        }
    }

    object FcmReducer : (AppState, AlertsAction.FCMAction) -> AppState {

        override fun invoke(state: AppState, action: AlertsAction.FCMAction): AppState {
            val mState = state.alertsState
            val reduced = when (action) {
                is AlertsAction.FCMAction.RegisteredDevicesResponse -> {
                    // A missing device collection is replaced with an empty one so the lookup
                    // always gets a collection.
                    val currentDevice = currentDevice(action.devices ?: DevicesCollection())
                    val notificationSettingsApplied = when {
                        // Push takes precedence over SMS. A device with neither enabled, or no
                        // current device at all, counts as mute.
                        currentDevice != null -> when {
                            currentDevice.isPushEnabled() -> NotificationSettingsTab.PUSH
                            currentDevice.isSmsEnabled() -> NotificationSettingsTab.TEXT
                            else -> NotificationSettingsTab.MUTE
                        }
                        else -> NotificationSettingsTab.MUTE
                    }
                    mState.copy(
                        currentDevice = currentDevice,
                        notificationSettingsApplied = notificationSettingsApplied
                    )
                }
                is AlertsAction.FCMAction.SendTestResponse -> {
                    mState
                }
                is AlertsAction.FCMAction.SendTest,
                is AlertsAction.FCMAction.SignToService,
                -> {
                    mState
                }
                is AlertsAction.FCMAction.SignToServiceResponse -> {
                    // Only an active response uses its preferred service. An unrecognised service
                    // name keeps the tab that was already applied, and an inactive response always
                    // gives mute.
                    val notificationSettingsTab =
                        when {
                            action.response.isActive() ->
                                when (action.response.preferredService) {
                                    "push" -> NotificationSettingsTab.PUSH
                                    "sms" -> NotificationSettingsTab.TEXT
                                    "ignore" -> NotificationSettingsTab.MUTE
                                    else -> mState.notificationSettingsApplied
                                }
                            else -> NotificationSettingsTab.MUTE
                        }
                    // The service response itself becomes the stored current device.
                    mState.copy(
                        currentDevice = action.response,
                        notificationSettingsApplied = notificationSettingsTab
                    )
                }
                is AlertsAction.FCMAction.UnRegisterDeviceResponse -> {
                    val notificationSettingsTab =
                        when {
                            // Besides choosing mute, a deactivated device clears the saved push
                            // status and sets the saved device id to -1. This reducer therefore
                            // writes to session preferences as a side effect.
                            action.device.isDeactivated() -> {
                                SessionPrefs.setPushStatus(false)
                                SessionPrefs.setDeviceId(-1)
                                NotificationSettingsTab.MUTE
                            }
                            action.device.isPushEnabled() -> NotificationSettingsTab.PUSH
                            else -> NotificationSettingsTab.TEXT
                        }
                    mState.copy(
                        notificationSettingsApplied = notificationSettingsTab
                    )
                }
                else -> {
                    mState
                }
            }
            return state.copy(alertsState = reduced)
        }
    }

    val loadReducer = TypedReducer(true, AlertsAction.Load::class, LoadReducer)

    val changeReducer = TypedReducer(true, AlertsAction.Change::class, ChangeReducer)

    val fcmReducer = TypedReducer(true, AlertsAction.FCMAction::class, FcmReducer)

    /**
     * The merged reducer is the one registered in the root reducer.
     */
    val reducer = combineReducers(
        loadReducer,
        changeReducer,
        fcmReducer
    )

}
