/*
 * Handles a successful login for a user: it saves the user's session data, turns on default SMS
 * notifications, then routes by start.navigateTo. An auction target loads the auction list, finds
 * the auction whose guid matches, fetches its details and publishes an auction deep link. An
 * invoice target publishes an invoice URI. Any other target just opens the main screen. Each path
 * dispatches hideProgressAction, and it launches MainActivity and finishes the routes activity
 * only when a top activity exists.
 */
package app.redux.middleware

import app.state.AuthState
import deeplink.DeepLinkRouter
import app.util.SessionPrefs
import com.rendarel.android.data.models.local.Auction
import com.rendarel.android.data.models.local.User
import com.rendarel.android.redux.actions.RegistrationAction
import com.rendarel.android.redux.actions.hideProgressAction
import com.rendarel.android.screens.main.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.store2.Store

/**
 * Implements (User) -> Unit, so an instance can be passed wherever such a callback is expected.
 */
class AutoLoginUserCallback(
    private val start: RegistrationAction.LoginWithParams.Start,
    private val state: Store<AuthState>,
    private val middleware: RegistrationMiddleware,
    private val scope: CoroutineScope
) : (User) -> Unit {

    /**
     * Session data is written before branching, so it is stored on every path, including the one
     * that continues in a coroutine.
     */
    override fun invoke(user: User) {
        SessionPrefs.saveUser(user.toNetworkUser())
        SessionPrefs.setHasCreditCard(user.hasCreditCard)
        SessionPrefs.setIdentity(user.id)
        SessionPrefs.setUserGuid(user.usersGuid)
        middleware.enableDefaultSmsNotifications()

        when (start.navigateTo) {
            is RegistrationAction.LoginWithParams.Start.NavigateTo.Auction -> scope.launch {
                val listResult = middleware.getAuctions()
                listResult.withResult(
                    handleSuccess(this),
                    handleError(middleware, state)
                )
            }
            is RegistrationAction.LoginWithParams.Start.NavigateTo.Invoice -> {
                // Progress is hidden before the activity check, so it clears even when there is no
                // top activity and nothing navigates.
                state.dispatch(hideProgressAction)
                middleware.activityWatcher.topActivity?.let { activity ->
                    DeepLinkRouter.instance
                        .publishUri(
                            DeepLinkRouter.instance.buildInvoiceUri(
                                (start.navigateTo as RegistrationAction.LoginWithParams.Start.NavigateTo.Invoice).invoiceGuid.orEmpty()
                            )
                        )
                    // The invoice URI is published before MainActivity starts; a null invoiceGuid
                    // becomes an empty string through orEmpty.
                    MainActivity.launchMain(activity)
                    middleware.finishRoutesActivity()
                }
            }
            else -> {
                state.dispatch(hideProgressAction)
                middleware.activityWatcher.topActivity?.apply {
                    MainActivity.launchMain(this)
                    middleware.finishRoutesActivity()
                }
            }
        }
    }

    /**
     * Used when the auction list fails: the user lands on the main screen with no deep link.
     */
    private fun handleError(
        middleware: RegistrationMiddleware,
        state: Store<AuthState>
    ): (Throwable) -> Unit = {
        state.dispatch(hideProgressAction)
        middleware.activityWatcher.topActivity?.apply {
            MainActivity.launchMain(this)
            middleware.finishRoutesActivity()
        }
    }

    // Looks up the requested auction among the loaded ones and opens it once its details are fetched
    private fun handleSuccess(coroutineScope: CoroutineScope): (List<Auction>) -> Unit =
        { list ->
            val auction =
                list.firstOrNull {
                    // This cast holds only because handleSuccess is created solely from the
                    // Auction branch; built from any other target it would throw
                    // ClassCastException.
                    it.auctionGuid == (start.navigateTo as RegistrationAction.LoginWithParams.Start.NavigateTo.Auction).auctionGuid
                }
            if (auction != null) {
                coroutineScope.launch {
                    val auctionResult =
                        middleware.getAuction(auction.id)
                    auctionResult.withResult({
                        state.dispatch(hideProgressAction)
                        middleware.activityWatcher.topActivity?.let { activity ->
                            with(DeepLinkRouter.instance) {
                                publishUri(
                                    buildAuctionUri(
                                        it.key ?: "", false
                                    )
                                )
                            }
                            MainActivity.launchMain(activity)
                            middleware.finishRoutesActivity()
                        }
                    }, {
                        // If the detail fetch fails, this falls back to the plain main screen.
                        state.dispatch(hideProgressAction)
                        middleware.activityWatcher.topActivity?.let { activity ->
                            MainActivity.launchMain(activity)
                            middleware.finishRoutesActivity()
                        }
                    })
                }
            } else {
                // Reached when no loaded auction has the requested guid, for example an empty
                // list.
                state.dispatch(hideProgressAction)
                middleware.activityWatcher.topActivity?.let { activity ->
                    MainActivity.launchMain(activity)
                    middleware.finishRoutesActivity()
                }
            }
        }
}
