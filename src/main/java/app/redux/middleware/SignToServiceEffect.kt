/*
 * Reacts to the sign-to-service action by passing it on and then, only while an activity is
 * attached, running a middleware coroutine. That coroutine ends in one of four ways: it
 * unregisters, stops, asks for registration, or sends a sign-up body to the backend. The selected
 * settings tab decides the preferred service and the push and SMS flags. Session preferences give
 * the user name and store the returned push status and device id.
 */
package app.redux.middleware

import com.rendarel.android.data.models.remote.FCMSignToServiceBody
import com.rendarel.android.redux.actions.AlertsAction
import com.rendarel.android.redux.actions.hideProgressAction
import com.rendarel.android.redux.actions.showProgressAction
import app.state.AppState
import app.store2.Store
import app.util.AppUtils
import app.util.PlayServicesUtil
import app.util.SessionPrefs
import app.common.util.ResourceUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SignToServiceEffect(
    val middleware: AlertsMiddleware
) : (Store<AppState>, AlertsAction.FCMAction.SignToService, (Any) -> Unit) -> Unit {

    override fun invoke(
        store: Store<AppState>,
        action: AlertsAction.FCMAction.SignToService,
        next: (Any) -> Unit
    ) {
        // Forwarded first, so the rest of the chain sees the action even when no activity is
        // attached and nothing else runs.
        next(action)
        val activity = middleware.activityWatcher.activity
        if (activity != null) {
            middleware.launch {
                store.dispatch(showProgressAction)
                val device = store.state.alertsState.currentDevice
                val appVersion = AppUtils.getAppVersion()
                // An empty tab value with no current device does not return below, so signing goes
                // on with an empty preferred service and both flags at 0.
                val tabValue = with(middleware) { store.state.alertsState.notificationSettingsTabSelected.tabToValue() }
                // No delivery channel selected: drop the existing registration
                if (tabValue.isEmpty() && device != null) {
                    store.dispatch(AlertsAction.FCMAction.UnRegisterDevice)
                    store.dispatch(hideProgressAction)
                    return@launch
                }
                // The check may show Google's error dialog, so it runs on the main thread.
                if (!withContext(Dispatchers.Main) { PlayServicesUtil.checkPlayServices(activity, true) }) {
                    store.dispatch(hideProgressAction)
                    return@launch
                }
                val regId = PlayServicesUtil.getRegistrationId(activity)
                // Without a registration token the device has to be registered first
                if (regId.isEmpty()) {
                    store.dispatch(AlertsAction.FCMAction.RegisterDevice)
                    store.dispatch(hideProgressAction)
                    return@launch
                }
                // For a tab value of "push" this sends push 1 and SMS 0, for "sms" the reverse,
                // and for any other value 0 for both.
                val signToService = FCMSignToServiceBody(
                    ResourceUtils.getDeviceIdentifier(),
                    regId,
                    applicationVersion = "Gavelport v $appVersion",
                    preferredService = tabValue,
                    deviceModel = AppUtils.getDeviceModel(),
                    isPushEnabled = if (tabValue == "push") 1 else 0,
                    isSmsEnabled = if (tabValue == "sms") 1 else 0,
                    name = SessionPrefs.getUserName()
                )
                val result = middleware.sign(signToService)
                // On success the stored push status follows the flag the server returns, not the
                // one sent, and the returned id becomes the saved device id.
                result.withResult(
                    onResult = { data ->
                        SessionPrefs.setPushStatus(data.isPushEnabled == 1)
                        SessionPrefs.setDeviceId(data.id)
                        store.dispatch(AlertsAction.FCMAction.SignToServiceResponse(data))
                    }, onError = { middleware.handleError(store, it, action) }
                )
                // Reached after both the success and error branches, while each earlier return
                // hides progress itself.
                store.dispatch(hideProgressAction)
            }
        }
    }
}
