package app.redux.middleware

import app.redux.AppState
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
        (v.a.b.a<AppState>, IntroAction.Notifications.Enable, (Any?) -> Unit) -> Unit {

    override fun invoke(store: v.a.b.a<AppState>, enable: IntroAction.Notifications.Enable, callback: (Any?) -> Unit) {
        callback(enable)
        middleware.launch {
            store.k(showProgressAction)
            val result = middleware.enableAppNotifications(NotificationServiceType.PUSH)
            result.withResult(
                    success = {
                        store.k(IntroAction.Notifications.Enabled)
                        SessionPrefs.setPushStatus(true)
                        SessionPrefs.setDeviceId(it.id)
                    },
                    error = {
                        store.k(IntroAction.Notifications.Error(it))
                        SessionPrefs.setPushStatus(false)
                        middleware.handleError(store, it, enable)
                    }
            )
            store.k(hideProgressAction)
        }
    }

}
