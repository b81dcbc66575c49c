/*
 * Handles user loading and a minimum-version check in the store's middleware chain. GetUser runs a
 * coroutine that shows progress and fetches the user through the repository. It dispatches Success
 * or hands the error to handleError, then hides progress. GetAppVersion fetches the app record and
 * compares its dotted minimum version with this build's version number part by part, navigating to
 * the update screen only when the build is older. The class also implements UserRepository by
 * forwarding every call to the injected repository.
 */
package app.redux.middleware

import app.state.AppState
import com.rendarel.android.data.AppExecutors
import com.rendarel.android.data.Result
import com.rendarel.android.data.UserRepository
import com.rendarel.android.data.models.NotificationServiceType
import com.rendarel.android.data.models.local.Bid
import com.rendarel.android.data.models.local.Device
import com.rendarel.android.data.models.local.User
import com.rendarel.android.data.models.remote.TheApp
import com.rendarel.android.data.network.api_services.UserApi
import com.rendarel.android.geneticssale.R
import com.rendarel.android.redux.actions.MenuLock
import com.rendarel.android.redux.actions.NavigationAction
import com.rendarel.android.redux.actions.UserAction
import com.rendarel.android.redux.actions.hideProgressAction
import com.rendarel.android.redux.actions.showProgressAction
import kotlinx.coroutines.launch
import app.store2.Store
import redux.core.TypedMiddleware

class UserMiddleware(
    private val repository: UserRepository,
    executors: AppExecutors
) : BaseMiddleware<AppState>(executors), UserRepository {

    private val getUserAction = TypedMiddleware<AppState, UserAction.GetUser>(
        false,
        UserAction.GetUser::class
    ) { store, action, _ ->
        launch {
            store.dispatch(showProgressAction)
            getUser()
                .withResult({
                    store.dispatch(UserAction.Success(it))
                }, {
                    handleError(store, it, action)
                })
            // Runs after either branch, so progress is hidden on success and on failure alike.
            store.dispatch(hideProgressAction)
        }
    }

    private val appVersionAction = TypedMiddleware<AppState, UserAction.GetAppVersion>(
        false,
        UserAction.GetAppVersion::class
    ) { store, action, _ ->
        launch {
            // A result without data, or an app record without a minimum version, ends the
            // coroutine with nothing dispatched. A minimum version with fewer than three
            // dot-separated parts, or with a non-numeric part, throws while it is being parsed.
            getApp().data?.let { theApp ->

                val (minMajor, minMinor, minPatch) = (theApp
                    .minimumVersion ?: return@launch)
                    .split(".")
                    .map { token -> token.toInt() }

                // Version name of this build; only the part before the first "-" is compared.
                val (curMajor, curMinor, curPatch) = "1.1.1-2021.09.08-ac22e2-335"
                    .split("-")
                    .first()
                    .split(".")
                    .map { token -> token.toInt() }

                // Nothing to do when the build is at least the minimum version the server requires.
                if (
                    curMajor > minMajor
                    || curMajor >= minMajor && curMinor > minMinor
                    || curMajor >= minMajor && curMinor >= minMinor && curPatch > minPatch
                    || curMajor >= minMajor && curMinor >= minMinor && curPatch >= minPatch
                ) return@launch

                // Reached only when the build is older. With build 1.1.1 and minimum 1.2.0, every
                // clause fails because 1 < 2 in the minor part, so the update screen opens with
                // the menu locked closed. With minimum 1.0.5, the minor comparison 1 > 0 returns
                // first.
                store.dispatch(NavigationAction.AppUpdate.apply {
                    lockMenu = MenuLock.LOCK_CLOSED
                    inAnimation = R.anim.fast_fade_in
                    outAnimation = R.anim.fast_fade_out
                })
            }
        }
    }

    override val handlers: List<(Store<AppState>, Any, (Any) -> Unit) -> Unit>
        get() = listOf(
            getUserAction,
            appVersionAction
        )

    /**
     * This override and those below only forward to the injected repository, which lets the
     * handlers call getUser and getApp on this middleware.
     */
    override suspend fun enableAppNotifications(serviceName: NotificationServiceType): Result<Device> = repository.enableAppNotifications(serviceName)

    override suspend fun getApp(): Result<TheApp> = repository.getApp()
    override suspend fun getUser(): Result<User> = repository.getUser()
    override suspend fun getUserBids(personIds: Int): Result<List<Bid>> = repository.getUserBids(personIds)
    override suspend fun loadTerms(): Result<String> = repository.loadTerms()
    override suspend fun sendAutoLoginLink(email: String): Result<String> = repository.sendAutoLoginLink(email)
    override suspend fun unregisterDeviceFromPush(id: Int): Result<Device> = repository.unregisterDeviceFromPush(id)
    override suspend fun updateUser(params: Map<UserApi.UserParam, String>): Result<User> = repository.updateUser(params)

}
