/*
 * Turns event-page requests for a donation or puzzle page into an auto-login web URL that carries
 * the user's tokens. Each Start action is passed down the chain first. A coroutine on the io
 * executor then loads credentials, builds the URL and dispatches a Success action with it. Loading
 * credentials refreshes them through the delegated CredentialsManager when the stored token is
 * close to expiry. The puzzle URL extends the donation URL, which extends the shared auto-login
 * base, so the query parameters come in that order.
 */
package app.redux.middleware

import app.state.AppState
import app.util.AppUtils
import app.util.SessionPrefs
import com.rendarel.android.data.AppExecutors
import com.rendarel.android.data.CredentialsManager
import com.rendarel.android.data.network.ApiConstants
import com.rendarel.android.redux.actions.EventPageAction
import kotlinx.coroutines.launch
import redux.core.TypedMiddleware

class EventPageMiddleware(private val credentialsManager: CredentialsManager, executors: AppExecutors,) : CredentialsManager by credentialsManager, BaseMiddleware<AppState>(executors) {

    /**
     * The Start action is forwarded before the launch, so reducers see it before the later
     * Success. The URL work runs on the io executor because loadCredentials may suspend on a token
     * refresh.
     */
    private val donationUrlMiddleware = TypedMiddleware<AppState, EventPageAction.PrepareDonationUrl.Start>(false, EventPageAction.PrepareDonationUrl.Start::class) { store, action, next ->
        next(action)

        launch(executors.io()) {
            val auctionGuid = action.auctionGuid
            val credentials = loadCredentials()
            val destination = withAuctionId(auctionGuid, credentials)
            store.dispatch(EventPageAction.PrepareDonationUrl.Success(destination))
        }
    }

    private val puzzleUrlMiddleware = TypedMiddleware<AppState, EventPageAction.PreparePuzzleUrl.Start>(false, EventPageAction.PreparePuzzleUrl.Start::class) { store, action, next ->
        next(action)

        launch(executors.io()) {
            val auctionGuid = action.auctionGuid
            val puzzleId = action.lotId
            val credentials = loadCredentials()
            val destination = withPuzzleId(auctionGuid, puzzleId, credentials)
            store.dispatch(EventPageAction.PreparePuzzleUrl.Success(destination))
        }
    }

    override val handlers: List<TypedMiddleware<AppState, out EventPageAction>>
        get() = listOf(donationUrlMiddleware, puzzleUrlMiddleware)

    // Decides whether the stored refresh token should be used to fetch new credentials
    private object TokenExpiryCheck : () -> Boolean {
        override fun invoke(): Boolean {
            var valid = false

            val refreshToken = SessionPrefs.getRefreshToken()

            if(!refreshToken.isNullOrEmpty()) {
                val expiredIn = SessionPrefs.getTokenExpiresIn()

                // Returns true only when a refresh token exists and the stored expiry, passed
                // through AppUtils.subtractTwentyMinutes, is at or before now. A missing or empty
                // refresh token always gives false, so no refresh is tried.
                if(AppUtils.subtractTwentyMinutes(expiredIn) <= AppUtils.currentTimeMillis()) {
                    valid = true
                }
            }

            return valid
        }
    }

    // Starts from the stored session and replaces it with refreshed tokens when the refresh succeeds
    private suspend fun loadCredentials(): Credentials {
        // Null stored tokens become empty strings in the fallback credentials.
        var credentials = Credentials(
                accessToken = SessionPrefs.getAuthorization() ?: "",
                refreshToken = SessionPrefs.getRefreshToken() ?: "",
                expiresIn = SessionPrefs.getTokenExpiresIn()
        )

        if(TokenExpiryCheck.invoke()) {
            // A null data or a non-empty error leaves the stored credentials in place, so the URL
            // is then built from the old session.
            val tokenResource = refreshUserToken(SessionPrefs.getRefreshToken())

            tokenResource.data?.let { data ->
                val error = data.error

                if(error.isNullOrEmpty()) {
                    // The reply's expiredIn goes through AppUtils.addSecondsToNow, while the
                    // stored fallback uses the SessionPrefs value unchanged.
                    credentials = Credentials(
                            accessToken = data.accessToken,
                            refreshToken = data.refreshToken,
                            expiresIn = AppUtils.addSecondsToNow(data.expiredIn)
                    )
                }
            }
        }

        return credentials
    }

    private fun buildAutoLoginUrl(credentials: Credentials): String {
        val routeEnv = ApiConstants.baseRouteEnv
        val baseWebDonateUrl = ApiConstants.baseWebDonateUrl
        val whitelabelId = "6"

        // Parameters are appended in a fixed order: id (the access token), donateFromApp,
        // routeEnv, refreshToken and expiresIn, then whitelabelId.
        val builder = StringBuilder()
                .append(baseWebDonateUrl)
                .append("/autologin?id=")
                .append(credentials.accessToken)
                .append("&donateFromApp=true&routeEnv=")
                .append(routeEnv)
                .append("&refreshToken=")
                .append(credentials.refreshToken)
                .append("&expiresIn=")
                .append(credentials.expiresIn)

        if(whitelabelId.isNotEmpty()) {
            builder.append("&whitelabelId=")
                    .append(whitelabelId)
        }

        return builder.toString()
    }

    private fun withAuctionId(auctionGuid: String, credentials: Credentials): String {
        return buildAutoLoginUrl(credentials) + "&auid=" + auctionGuid
    }

    private fun withPuzzleId(auctionGuid: String, puzzleId: Int, credentials: Credentials): String {
        // For example, for auction guid g and puzzle 12 the URL ends with &auid=g&puzzle=12.
        return withAuctionId(auctionGuid, credentials) + "&puzzle=" + puzzleId
    }

    private data class Credentials(val accessToken: String?,
                                   val refreshToken: String?,
                                   val expiresIn: Long)
}
