/*
 * Handles profile and logout actions: each handler forwards its action down the chain first, then
 * does repository work in a coroutine and dispatches follow-up actions to the store. Five typed
 * middlewares, one per action class, are exposed through handlers. Calls such as getUser, removeCC
 * and unregisterDeviceFromPush resolve through interface delegation to the two injected
 * repositories. Failures go to handleError along with the action that caused them, and logout
 * clears the stored session before restarting at the start screen on the main thread.
 */
package app.redux.middleware

import app.util.SessionPrefs
import app.state.AppState
import com.rendarel.android.data.AppExecutors
import com.rendarel.android.data.CCRepository
import com.rendarel.android.data.UserRepository
import com.rendarel.android.data.models.DeviceStatus
import com.rendarel.android.data.services.SocketService
import com.rendarel.android.geneticssale.R
import com.rendarel.android.helpers.ActivityWatcher
import com.rendarel.android.redux.actions.MainAction
import com.rendarel.android.redux.actions.ProfileAction
import com.rendarel.android.redux.actions.UserAction
import com.rendarel.android.screens.activities.StartActivity
import com.rendarel.android.screens.main.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import redux.core.TypedMiddleware
import app.store2.Store

class ProfileMiddleware(
    activityWatcher: ActivityWatcher,
    private val cardRepository: CCRepository,
    private val userRepository: UserRepository,
    executors: AppExecutors
) : BaseMiddleware<AppState>(executors), CCRepository by cardRepository, UserRepository by userRepository {

    /**
     * Read once at construction, so it holds whichever activity was on top then, not the current
     * one.
     */
    internal val context = activityWatcher.getTopActivity()

    private val initializeAction =
        TypedMiddleware<AppState, ProfileAction.InitializeState.Start>(false, ProfileAction.InitializeState.Start::class, InitializeHandler())
    private val deleteCardAction =
        TypedMiddleware<AppState, ProfileAction.Delete.CreditCard.Start>(false, ProfileAction.Delete.CreditCard.Start::class, DeleteCardHandler())
    private val submitUserDataAction =
        TypedMiddleware<AppState, ProfileAction.Update.SubmitNewUserData.Start>(false, ProfileAction.Update.SubmitNewUserData.Start::class, SubmitNewUserDataHandler(this))
    private val shippingAddressAction =
        TypedMiddleware<AppState, ProfileAction.Update.ShippingAddress.Start>(false, ProfileAction.Update.ShippingAddress.Start::class, UpdateShippingAddressHandler(this))
    private val logoutAction =
        TypedMiddleware<AppState, UserAction.Logout>(false, UserAction.Logout::class, LogoutHandler(activityWatcher))

    /**
     * The getter builds a new list on every access, in the order initialize, delete card, submit
     * user data, logout, shipping address.
     */
    override val handlers: List<TypedMiddleware<AppState, out Any>> get() =
        listOf(initializeAction, deleteCardAction, submitUserDataAction, logoutAction, shippingAddressAction)

    inner class InitializeHandler : (Store<AppState>, ProfileAction.InitializeState.Start, (Any) -> Unit) -> Unit {

        override fun invoke(store: Store<AppState>, action: ProfileAction.InitializeState.Start, next: (Any) -> Unit) {
            handleInitialize(store, action, next)
        }

        private fun handleInitialize(store: Store<AppState>, action: ProfileAction.InitializeState.Start, next: (Any) -> Unit) {
            // Passing the Start action on before the async work means reducers see Start before
            // the Success or Failed that follows.
            next(action)

            launch {
                getUser().withResult({ user ->
                    store.dispatch(ProfileAction.InitializeState.Success(user))
                }, { error ->
                    handleError(store, error, action)
                    // On failure both handleError and a Failed action run, in that order; a null
                    // error message becomes "Unknown error".
                    store.dispatch(ProfileAction.InitializeState.Failed(error.message ?: "Unknown error"))
                })
            }
        }
    }

    inner class DeleteCardHandler : (Store<AppState>, ProfileAction.Delete.CreditCard.Start, (Any) -> Unit) -> Unit {

        override fun invoke(store: Store<AppState>, action: ProfileAction.Delete.CreditCard.Start, next: (Any) -> Unit) {
            handleDelete(store, action, next)
        }

        private fun handleDelete(store: Store<AppState>, action: ProfileAction.Delete.CreditCard.Start, next: (Any) -> Unit) {
            next(action)

            launch {
                // Progress(true) and the Progress(false) below bracket the removal, so the
                // indicator is cleared after withResult returns on either the success or the error
                // path.
                store.dispatch(MainAction.Progress(true))
                action.creditCard.let { creditCard ->
                    removeCC(creditCard).withResult({ card ->
                        store.dispatch(ProfileAction.Delete.CreditCard.Success(card))
                        // The toast is posted on the main dispatcher by showToast, so calling it
                        // from this coroutine is fine.
                        showToast(R.string.cc_deleted)
                    }, { error ->
                        handleError(store, error, action)
                    })
                }
                store.dispatch(MainAction.Progress(false))
            }
        }
    }

    inner class LogoutHandler(activityWatcher: ActivityWatcher) : (Store<AppState>, UserAction.Logout, (Any) -> Unit) -> Unit {

        private val watcher = activityWatcher

        override fun invoke(store: Store<AppState>, action: UserAction.Logout, next: (Any) -> Unit) {
            handleLogout(store, action, next)
        }

        private fun handleLogout(store: Store<AppState>, action: UserAction.Logout, next: (Any) -> Unit) {
            // Local helper; each call starts its own main-thread coroutine. Storing -1 as the
            // device id is the same sentinel the check below treats as no registered device.
            fun navigateToStart() = launch(Dispatchers.Main) {
                SessionPrefs.setDeviceId(-1)
                SessionPrefs.setPushStatus(false)
                SessionPrefs.clearSession()
                // If no MainActivity is found, the prefs are still cleared but no navigation or
                // socket stop happens.
                watcher.findActivity(MainActivity::class.java)?.also {
                    SocketService.stop(it)
                    it.finish()
                    // Started from the activity just finished, which still serves as the launching
                    // context.
                    StartActivity.launch(it)
                }
            }

            launch {
                // With push enabled, the device must be unregistered before leaving the session
                if (SessionPrefs.isPushEnabled() && SessionPrefs.getDeviceId() != -1) {
                    unregisterDeviceFromPush(SessionPrefs.getDeviceId()).withResult({ device ->
                        if (device.status == DeviceStatus.REMOVED) {
                            navigateToStart()
                        }
                    }, { error ->
                        handleError(store, error, action)
                    })
                } else {
                    // Without push or without a stored device id, logout proceeds straight to
                    // clearing the session.
                    navigateToStart()
                }
            }
        }
    }

    internal fun showToast(text: Int) {
        // A fresh scope is created per call and is not tied to any lifecycle, so the task runs
        // even if the screen goes away.
        CoroutineScope(Dispatchers.Main).launch(block = ShowToastTask(this, text))
    }
}
