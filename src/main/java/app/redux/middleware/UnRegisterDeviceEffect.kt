/*
 * Forwards the unregister action, then, only when the state holds a current device, calls the
 * middleware's unregister with that device's string form in a coroutine. It dispatches the
 * response or hands the failure to the middleware's error handler, with progress shown around the
 * call.
 */
package app.redux.middleware

import com.rendarel.android.redux.actions.AlertsAction
import com.rendarel.android.redux.actions.hideProgressAction
import com.rendarel.android.redux.actions.showProgressAction
import app.state.AppState
import app.store2.Store
import kotlinx.coroutines.launch

class UnRegisterDeviceEffect(
    val middleware: AlertsMiddleware
) : (Store<AppState>, AlertsAction.FCMAction.UnRegisterDevice, (Any) -> Unit) -> Unit {

    override fun invoke(
        store: Store<AppState>,
        action: AlertsAction.FCMAction.UnRegisterDevice,
        next: (Any) -> Unit
    ) {
        next(action)
        val device = store.state.alertsState.currentDevice
        // With no current device nothing is sent and no progress is shown.
        if (device != null) {
            middleware.launch {
                store.dispatch(showProgressAction)
                val result = middleware.unregisterDevice(device.toString())
                result.withResult(
                    onResult = { data ->
                        store.dispatch(AlertsAction.FCMAction.UnRegisterDeviceResponse(data))
                    }, onError = { middleware.handleError(store, it, action) }
                )
                store.dispatch(hideProgressAction)
            }
        }
    }
}
