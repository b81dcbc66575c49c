/*
 * Redux middleware that turns alert and push-notification actions into repository calls and
 * follow-up actions. Each handler is built with mMiddleware for one action type. The four inline
 * handlers first pass the action on with next, then launch a coroutine. That coroutine shows
 * progress, calls a repository method, dispatches a result action or hands the failure to
 * handleError, and then hides progress. The other three handlers use effect classes that receive
 * this middleware, which delegates AlertsRepository and FCMRepository to its constructor arguments
 * so repository calls can be made on it directly.
 */
package app.redux.middleware

import app.state.AppState
import app.util.PlayServicesUtil
import com.rendarel.android.data.AlertsRepository
import com.rendarel.android.data.AppExecutors
import com.rendarel.android.data.FCMRepository
import com.rendarel.android.data.Result
import com.rendarel.android.helpers.ActivityWatcher
import com.rendarel.android.redux.actions.AlertsAction
import com.rendarel.android.redux.actions.DialogAction
import com.rendarel.android.redux.actions.hideProgressAction
import com.rendarel.android.redux.actions.showProgressAction
import com.rendarel.android.redux.states.NotificationSettingsTab
import kotlinx.coroutines.launch

class AlertsMiddleware(private val alertsRepository: AlertsRepository, private val fcmRepository: FCMRepository,
                       internal val activityWatcher: ActivityWatcher,
                       executors: AppExecutors)
  : BaseMiddleware<AppState>(executors), AlertsRepository by alertsRepository, FCMRepository by fcmRepository {

  private val loadAlertsAction = mMiddleware<AppState, AlertsAction.Load.List.Start> { store, action, next ->
    next(action)
    launch {
      store.dispatch(showProgressAction)
      getAlerts().withResult(
          onResult = { store.dispatch(AlertsAction.Load.List.Success(it)) },
          onError = { handleError(store, it, action) })
      // This runs after withResult returns, so the progress indicator is hidden after both the
      // success branch and the error branch.
      store.dispatch(hideProgressAction)
    }
  }

  private val changeStatusAction = mMiddleware<AppState, AlertsAction.Change.Status.Update>(
      effect = UpdateStatusEffect(this)
  )

  private val signToServiceAction = mMiddleware<AppState, AlertsAction.FCMAction.SignToService>(
      effect = SignToServiceEffect(this)
  )

  private val registerDeviceAction = mMiddleware<AppState, AlertsAction.FCMAction.RegisterDevice> { store, action, next ->
    next(action)
    launch {
      store.dispatch(showProgressAction)
      registerDevice().withResult(
          onResult = {
            activityWatcher.topActivity?.let { context ->
              PlayServicesUtil.storeRegistrationId(context, it)
              // Dispatched only after the id has been stored, so signing to the service always
              // follows a stored registration.
              store.dispatch(AlertsAction.FCMAction.SignToService)
            }
          },
          onError = {
            handleError(store, it, action)
          }
      )
      store.dispatch(hideProgressAction)
    }
  }

  private val unregisterDeviceAction = mMiddleware<AppState, AlertsAction.FCMAction.UnRegisterDevice>(
      effect = UnRegisterDeviceEffect(this)
  )

  private val registeredDevicesAction = mMiddleware<AppState, AlertsAction.FCMAction.LoadRegisteredDevices> { store, action, next ->
    next(action)
    launch {
      store.dispatch(showProgressAction)
      getRegisteredDevices().withResult(
          onResult = {
            store.dispatch(AlertsAction.FCMAction.RegisteredDevicesResponse(it))
          },
          onError = {
            handleError(store, it, action)
          }
      )
      store.dispatch(hideProgressAction)
    }
  }

  private val sendTestAction = mMiddleware<AppState, AlertsAction.FCMAction.SendTest> { store, action, next ->
    next(action)
    // With no current device or a null id, nothing is launched and no progress is shown. Reducers
    // have already seen the action through next.
    store.state.alertsState.currentDevice?.id?.let {
      launch {
        store.dispatch(showProgressAction)
        sendTestMessage(it).withResult(
            onResult = { json ->
              store.dispatch(AlertsAction.FCMAction.SendTestResponse(Result(json)))
              if (json.optString("statusCode") == "200") {
                store.dispatch(DialogAction.ShowToast("Test message has been sent"))
              }
            },
            onError = {
              handleError(store, it, action)
            }
        )
        store.dispatch(hideProgressAction)
      }
    }
  }

  /**
   * The getter builds a new list on every access.
   */
  override val handlers get() = listOf(
      loadAlertsAction,
      changeStatusAction,
      registeredDevicesAction,
      sendTestAction,
      registerDeviceAction,
      unregisterDeviceAction,
      signToServiceAction)

  /**
   * The when has no else branch, so adding a tab constant stops compilation until it is mapped
   * here.
   */
  internal fun NotificationSettingsTab.tabToValue() = when (this) {
    NotificationSettingsTab.PUSH -> "push"
    NotificationSettingsTab.TEXT -> "sms"
    NotificationSettingsTab.MUTE -> "ignore"
  }
}
