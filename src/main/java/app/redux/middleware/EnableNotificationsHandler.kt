/*
 * Enables push notifications. The Enable action goes to the next dispatcher at once. A coroutine
 * launched on the middleware then shows progress, asks for the PUSH service type and records the
 * outcome in both the store and SessionPrefs before hiding progress.
 */
package app.redux.middleware

import app.store2.Store
import app.state.AppState
import app.util.SessionPrefs
import com.rendarel.android.data.models.NotificationServiceType
import com.rendarel.android.redux.actions.IntroAction
import com.rendarel.android.redux.actions.hideProgressAction
import com.rendarel.android.redux.actions.showProgressAction
import kotlinx.coroutines.launch

/**
 * Handler that enables the push notification service type.
 *
 */
internal class EnableNotificationsHandler(private val middleware: AuctionsMiddleware) :
        (Store<AppState>, IntroAction.Notifications.Enable, (Any) -> Unit) -> Unit {

    override fun invoke(store: Store<AppState>, enable: IntroAction.Notifications.Enable, callback: (Any) -> Unit) {
        callback(enable)
        middleware.launch {
            store.dispatch(showProgressAction)
            val result = middleware.enableAppNotifications(NotificationServiceType.PUSH)
            // Success stores the returned id as the device id and sets push status true. Failure
            // sets it false and passes the error to handleError, with enable as the dialog's
            // action.
            result.withResult(
                    onResult = {
                        store.dispatch(IntroAction.Notifications.Enabled)
                        SessionPrefs.setPushStatus(true)
                        SessionPrefs.setDeviceId(it.id)
                    },
                    onError = {
                        store.dispatch(IntroAction.Notifications.Error(it))
                        SessionPrefs.setPushStatus(false)
                        middleware.handleError(store, it, enable)
                    }
            )
            // This runs after either branch, so the indicator shown above is cleared whatever the
            // outcome.
            store.dispatch(hideProgressAction)
        }
    }

}
