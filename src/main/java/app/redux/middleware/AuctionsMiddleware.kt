/*
 * Routes auction-related Redux actions to asynchronous work: each private field pairs one action
 * class with a handler in a TypedMiddleware, and handlers exposes them all as a list. The inline
 * handlers and the inner handler classes, except the timer sync, first pass the action on with
 * next and then launch a coroutine. That coroutine calls repository methods this class gets by
 * delegation and dispatches progress, success, error and navigation actions to the store.
 * Credit-card flags, paddle id and tokens are written to SessionPrefs. Donated-item results go
 * back through ServiceMessageActivity broadcasts and toasts posted on the main dispatcher.
 */
package app.redux.middleware

import com.rendarel.android.app.BaseApp
import com.rendarel.android.data.AppExecutors
import com.rendarel.android.data.AuctionsRepository
import com.rendarel.android.data.CredentialsManager
import com.rendarel.android.data.InvoicesRepository
import com.rendarel.android.data.UserRepository
import com.rendarel.android.data.models.local.findPromoted
import com.rendarel.android.data.models.local.LivestreamPromo
import com.rendarel.android.data.models.local.User
import com.rendarel.android.helpers.twilio.TwilioChatUtil
import com.rendarel.android.redux.actions.AuctionsAction
import com.rendarel.android.redux.actions.ChatAction
import com.rendarel.android.redux.actions.FavoriteAction
import com.rendarel.android.redux.actions.IntroAction
import com.rendarel.android.redux.actions.MainAction
import com.rendarel.android.redux.actions.MenuLock
import com.rendarel.android.redux.actions.NavigationAction
import com.rendarel.android.redux.actions.hideProgressAction
import com.rendarel.android.redux.actions.showProgressAction
import com.rendarel.android.redux.actions.NodeAction
import com.rendarel.android.redux.actions.PuzzleAction
import com.rendarel.android.redux.actions.TimerAction
import com.rendarel.android.redux.actions.UnAssignUseAction
import com.rendarel.android.screens.servicemessage.ServiceMessageActivity
import com.rendarel.android.geneticssale.R
import app.state.AppState
import redux.core.TypedMiddleware
import app.util.AppUtils
import app.util.SessionPrefs
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.standalone.KoinComponent
import app.auction.ui.ItemAddedTracker
import app.common.util.AppFlags
import app.common.util.CommonUtils
import app.common.util.DialogUtils
import app.store2.Store
import com.rendarel.android.data.models.DonatedItemResponse
import com.rendarel.android.redux.actions.FilesActions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import java.net.UnknownHostException
import retrofit2.HttpException

/**
 * The four repository interfaces are implemented by delegation, so unqualified calls such as
 * getAuction, getUser, getUserBids, assignBidder, donateItem and getUnpaid go straight to the
 * injected instances. Handler classes that receive this can use the same calls.
 */
class AuctionsMiddleware(
    private val auctionsRepository: AuctionsRepository,
    private val userRepository: UserRepository,
    private val credentialsManager: CredentialsManager,
    private val invoicesRepository: InvoicesRepository,
    executors: AppExecutors
) : BaseMiddleware<AppState>(executors),
    AuctionsRepository by auctionsRepository,
    UserRepository by userRepository,
    CredentialsManager by credentialsManager,
    InvoicesRepository by invoicesRepository,
    KoinComponent {

    private val loadAuctionsAction = TypedMiddleware<AppState, AuctionsAction.Load.List.Start>(
        false,
        actionClass = AuctionsAction.Load.List.Start::class,
        handler = LoadAuctionsHandler()
    )


    private val assignAndPostAction =
        TypedMiddleware<AppState, AuctionsAction.AssignAndPostAction.Start>(
            false,
            actionClass = AuctionsAction.AssignAndPostAction.Start::class,
            handler = AssignAndPostHandler()
        )


    private val unAssignAction = TypedMiddleware<AppState, UnAssignUseAction.Start>(
        false,
        actionClass = UnAssignUseAction.Start::class,
        handler = UnassignBidderHandler(this)
    )


    /**
     * Loads everything the intro screen needs for one auction id. It dispatches IntroAction.Loaded
     * and navigates only when auction, bids and user have all arrived.
     */
    private val introLoadAction = TypedMiddleware<AppState, IntroAction.Load>(
        false,
        actionClass = IntroAction.Load::class,
        handler = { store, action, next ->
            next(action)
            launch {
                store.dispatch(showProgressAction)

                // INITIALIZE CHAT UTILS
                if (store.state.chatState.chatClientStatus !is TwilioChatUtil.InitializationStatus.Succeeded) {
                    store.dispatch(ChatAction.InitializeSession(action.auctionId))
                }

                // The auction, the user and the bids are fetched one after another in this
                // coroutine. Each result keeps its error so the failure branch can report it.
                val auctionResult = getAuction(action.auctionId)
                val auctionError = auctionResult.error
                val auction = auctionResult.data

                val userResult = getUser()
                val userError = userResult.error
                val user = userResult.data

                val promotedLot = findPromoted(auction)
                // The credit-card flags are refreshed whenever a user arrives, even if the auction
                // or bids load later fails.
                user?.let { updateCreditCardFlags(it) }

                val bidsResult = getUserBids(action.auctionId)
                val bidsError = bidsResult.error
                val bids = bidsResult.data

                // If any of the three is missing, the first non-null error is reported, checked in
                // the order auction, bids, user. A generic Throwable is used only when none of
                // them carries one. Progress is hidden before the early return because the final
                // hide at the end is skipped.
                if (auction == null || bids == null || user == null) {
                    val err = auctionError ?: bidsError ?: userError ?: Throwable("Unknown error")
                    store.dispatch(IntroAction.Error(err))
                    handleError(store, err, action)
                    store.dispatch(hideProgressAction)
                    return@launch
                }

                // EndSession is dispatched before Loaded, so the previous session's state is ended
                // before the new auction, bids and user are reduced.
                store.dispatch(MainAction.EndSession)
                store.dispatch(IntroAction.Loaded(auction, bids, user))

                store.dispatch(FavoriteAction.Load.Start(auction.id))

                // Waits 100 ms after the loaded and favorites dispatches before dispatching the
                // intro navigation.
                delay(100)

                // The navigation action takes a theme attribute rather than a resolved resource.
                // Its menu is locked closed before it is dispatched.
                val introNavigationAction = NavigationAction.Intro(R.attr.introBackground)
                introNavigationAction.lockMenu = MenuLock.LOCK_CLOSED
                store.dispatch(introNavigationAction)
                store.dispatch(
                    NodeAction.Update.LivestreamPromoDonationUpdate(
                        auction.isPromotedDonationBlock
                    )
                )

                // The promoted-item update is dispatched only when findPromoted returned a lot.
                // The donation-block update above is dispatched every time.
                if (promotedLot != null) {
                    store.dispatch(
                        NodeAction.Update.LivestreamPromoItemUpdate(
                            LivestreamPromo(
                                promotedLot.id,
                                promotedLot.isPromoted
                            )
                        )
                    )
                }
                store.dispatch(hideProgressAction)
            }
        }
    )


    /**
     * Same intro load as above, but the auction key and the intentToBid flag are read from the
     * query parameters of a deep-link URI. A null URI gives false for intentToBid.
     */
    private val introUriAction = TypedMiddleware<AppState, IntroAction.LoadFromUri>(
        false,
        actionClass = IntroAction.LoadFromUri::class,
        handler = { store, action, next ->
            next(action)

            val auctionKey = action.uri?.getQueryParameter("auctionKey") ?: ""
            val intentToBid = action.uri?.getBooleanQueryParameter("intentToBid", false) ?: false

            launch {
                store.dispatch(showProgressAction)

                val auctionResult = getAuction(auctionKey)
                var auctionError = auctionResult.error
                var auction = auctionResult.data

                val userResult = getUser()
                var userError = userResult.error
                var user = userResult.data

                user?.let { updateCreditCardFlags(it) }

                // With no auction, the bids are requested for id -1. In that case the failure
                // branch still reports the auction error first.
                val bidsResult = getUserBids(auction?.id ?: -1)
                val bidsError = bidsResult.error
                var bids = bidsResult.data

                // When the link asks to bid, a bidder is assigned to the auction and the result is
                // ignored. The intro is shown whether that assignment succeeds or fails.
                if (intentToBid && auction != null) {
                    assignBidder(auction.id).withResult(onResult = { })
                }

                if (auction != null && bids != null && user != null) {
                    store.dispatch(MainAction.EndSession)
                    store.dispatch(IntroAction.Loaded(auction, bids, user))

                    val introNavigationAction = NavigationAction.Intro(R.attr.introBackground)
                    introNavigationAction.lockMenu = MenuLock.LOCK_CLOSED
                    store.dispatch(introNavigationAction)

                } else {
                    val err =
                        auctionError ?: bidsError ?: userError ?: Throwable("Unknown")
                    store.dispatch(IntroAction.Error(err))
                    handleError(store, err, action)
                }


                store.dispatch(hideProgressAction)
            }
        }
    )


    private val introNotificationAction =
        TypedMiddleware<AppState, IntroAction.LoadFromNotification>(
            false,
            actionClass = IntroAction.LoadFromNotification::class,
            handler = LoadFromNotificationHandler(this, userRepository)
        )


    /**
     * Refetches the auction currently in mainState together with the user and their bids. If the
     * state holds no auction, id 0 is requested.
     */
    private val reloadAuctionAction = TypedMiddleware<AppState, MainAction.ReloadAuction.Start>(
        false,
        actionClass = MainAction.ReloadAuction.Start::class,
        handler = { store, action, next ->
            next(action)
            launch {
                // Progress visibility follows action.showProgress. The hideProgressAction at the
                // end runs on both the success and the error path.
                store.dispatch(MainAction.Progress(action.showProgress))

                val auctionId = store.state.mainState.auction?.id ?: 0
                val auctionResult = getAuction(auctionId)
                val auction = auctionResult.data

                val userResult = getUser()
                val user = userResult.data

                // Same flag logic as updateCreditCardFlags. Cards with gateway ids [1, 3] set all
                // three flags true. With only [3], the flags are card true, Stripe false,
                // not-Stripe true. A null card list sets all three false.
                user?.let {
                    SessionPrefs.setHasCreditCard(!it.creditCards.isNullOrEmpty())
                    val creditCardStripe = it.creditCards?.find { it.gatewayId == 1 }
                    val creditCardNotStripe = it.creditCards?.find { it.gatewayId != 1 }

                    SessionPrefs.setHasCreditCardStripe(creditCardStripe != null)
                    SessionPrefs.setHasCreditCardNotStripe(creditCardNotStripe != null)
                }

                val bidsResult = getUserBids(auctionId)
                val bids = bidsResult.data

                if (auction != null && bids != null && user != null) {
                    store.dispatch(MainAction.ReloadAuction.Success(auction, bids, user))
                    // a reload that brings the auction closed shows it ended; an open one syncs its countdown
                    store.dispatch(if (auction.status == com.rendarel.android.data.models.AuctionStatus.CLOSED) TimerAction.Finalize else TimerAction.Sync)
                    // Puzzles and favorites are reloaded only after a successful reload. The error
                    // branch only calls handleError and dispatches no reload error action.
                    store.dispatch(PuzzleAction.FindPuzzles)
                    store.dispatch(FavoriteAction.Load.Start(auction.id))

                } else {
                    val err = auctionResult.error
                        ?: bidsResult.error
                        ?: userResult.error
                        ?: Throwable("Unknown")
                    handleError(store, err, action)
                }
                store.dispatch(hideProgressAction)
            }
        }
    )


    /**
     * Refreshes only the user's bids for the auction in state. If no auction is loaded, it does
     * nothing and dispatches nothing.
     */
    private val reloadBidsAction = TypedMiddleware<AppState, MainAction.ReloadBids.Start>(
        false,
        actionClass = MainAction.ReloadBids.Start::class,
        handler = { store, action, next ->
            next(action)
            launch {
                val auction = store.state.mainState.auction ?: return@launch
                val bidsResult = getUserBids(auction.id)

                // On success, the new bids are reduced first, and only then is BidUpdateReceived
                // signalled. On failure, ReloadBids.Error carries the exception.
                bidsResult.withResult(
                    onResult = {
                        store.dispatch(MainAction.ReloadBids.Success(it))
                        store.dispatch(MainAction.BidUpdateReceived)
                    },
                    onError = { store.dispatch(MainAction.ReloadBids.Error(it)) }
                )
            }
        }
    )


    private val enableNotificationsAction =
        TypedMiddleware<AppState, IntroAction.Notifications.Enable>(
            false,
            actionClass = IntroAction.Notifications.Enable::class,
            handler = EnableNotificationsHandler(this)
        )


    private val donateAction = TypedMiddleware<AppState, MainAction.Donate>(
        false,
        actionClass = MainAction.Donate::class,
        handler = DonateHandler()
    )


    private val donateItemAction = TypedMiddleware<AppState, MainAction.DonateItem>(
        false,
        actionClass = MainAction.DonateItem::class,
        handler = { store, action, next ->
            next(action)
            launch {

                val app = BaseApp.ctx
                ServiceMessageActivity.sendShowProgressBroadcast(app)

                donateItem(
                    action.auctionId,
                    action.name,
                    action.description,
                    action.notables,
                    action.categoryName,
                    action.value,
                    action.images
                ).withResult(
                    onResult = DonateItemResponseHandler(this, app),
                    onError = DonateItemErrorHandler(this, app)
                )
            }
        }
    )


    private val checkUnpaidAction = TypedMiddleware<AppState, MainAction.CheckUnpaidInvoices>(
        false,
        actionClass = MainAction.CheckUnpaidInvoices::class,
        handler = { store, action, next ->
            next(action)
            launch {
                getUnpaid().withResult(
                    onResult = { invoices ->
                        if (invoices.isNotEmpty()) {
                            store.dispatch(NavigationAction.Invoices())
                        }
                    }
                )
            }
        }
    )


    /**
     * The handler instance is built once with this middleware and then wrapped, so the same object
     * serves every PostOnSite action.
     */
    private val postOnSiteAction = PostOnSiteHandler(this).let {
        TypedMiddleware<AppState, MainAction.PostOnSite>(
            false,
            actionClass = MainAction.PostOnSite::class,
            handler = it
        )
    }


    /**
     * This handler never calls next, so TimerAction.Sync is handled here and goes no further down
     * the chain. It also needs an auction already in mainState.
     */
    private val timerSyncAction = TypedMiddleware<AppState, TimerAction.Sync>(
        false,
        actionClass = TimerAction.Sync::class,
        handler = { store, _, _ ->
            launch {
                val auctionId = store.state.mainState.auction?.id ?: return@launch
                // The round trip of the timer request is measured with nanoTime and turned into
                // milliseconds, so its delay can be subtracted from the countdown.
                val timeStarted = System.nanoTime()
                val timerResult = getEndingTimer(auctionId)
                val timeEnded = System.nanoTime()
                val latency = TimeUnit.NANOSECONDS.toMillis(timeEnded - timeStarted)
                val pingMessage = "get auction time ping=$latency"
                val timer = timerResult.data
                // the auction as of the answer: a reload dispatches Sync before its new auction is reduced
                val auction = store.state.mainState.auction ?: return@launch
                // Worked example: with timerEndTime 1000, a server value of 940 and latency 350
                // ms, the result is 1,000,000 − 940,000 − 350 = 59,650 ms. toSeconds truncates
                // that to 59 s. A null timer means no Start is dispatched.
                if (timer != null) {
                    // Remaining time, corrected by the request latency
                    val endingTime = TimeUnit.SECONDS.toMillis(auction.timerEndTime)
                    val endingTimeMs = TimeUnit.SECONDS.toMillis(timer)
                    val timerSeconds =
                        TimeUnit.MILLISECONDS.toSeconds(endingTime - endingTimeMs - latency)
                    store.dispatch(
                        TimerAction.Start(
                            timerSeconds,
                            auction.timerStartTime,
                            auction.timerEndTime
                        )
                    )
                }
            }
        }
    )


    /**
     * The list is rebuilt on every read. Each entry matches a single action class, so the order
     * only matters when one action would match several entries.
     */
    override val handlers get() =
        listOf(
            timerSyncAction,
            loadAuctionsAction,
            assignAndPostAction,
            unAssignAction,
            introLoadAction,
            enableNotificationsAction,
            donateAction,
            reloadAuctionAction,
            checkUnpaidAction,
            postOnSiteAction,
            introUriAction,
            introNotificationAction,
            donateItemAction,
            reloadBidsAction
        )

    /**
     * Returns true only when the value subtractTwentyMinutes gives for the stored expiry is
     * earlier than the current time and a refresh token is stored. DonateHandler uses it to decide
     * whether to refresh tokens before navigating.
     */
    internal fun isPaymentSetupNeeded(): Boolean {
        return if (AppUtils.subtractTwentyMinutes(SessionPrefs.getTokenExpiresIn()) < AppUtils.currentTimeMillis()
            && SessionPrefs.getRefreshToken().isNotEmpty()
        ) {
            return true
        } else {
            return false
        }
    }

    /**
     * Writes three SessionPrefs flags from the user's cards: any card at all, a card with gateway
     * id 1, and a card with any other gateway id. A null or empty list clears all three.
     */
    internal fun updateCreditCardFlags(user: User) {
        SessionPrefs.setHasCreditCard(user.creditCards != null && !user.creditCards.isEmpty())
        val creditCardStripe = user.creditCards?.find { it.gatewayId == 1 }
        val creditCardNotStripe = user.creditCards?.find { it.gatewayId != 1 }
        SessionPrefs.setHasCreditCardStripe(creditCardStripe != null)
        SessionPrefs.setHasCreditCardNotStripe(creditCardNotStripe != null)
    }


    /**
     * A curried middleware form that covers only loading the auction list, assign-and-post and
     * donate. It creates a fresh handler for each action and passes every other action straight to
     * next.
     */
    fun invoke(store: Store<AppState>): (next: (Any) -> Unit) -> ((Any) -> Unit) = { next ->
        { action ->
            when (action) {
                is AuctionsAction.Load.List.Start -> LoadAuctionsHandler()(store, action, next)
                is AuctionsAction.AssignAndPostAction.Start -> AssignAndPostHandler()(store, action, next)
                is MainAction.Donate -> DonateHandler()(store, action, next)
                else -> next(action)
            }
        }
    }

    /**
     * Loads the auction list and adds the user's per-event paddle number and purchase count to
     * each auction.
     */
    inner class LoadAuctionsHandler : (Store<AppState>, AuctionsAction.Load.List.Start, ((Any) -> Unit)) -> Unit {

        override fun invoke(store: Store<AppState>, action: AuctionsAction.Load.List.Start, next: ((Any) -> Unit)) {
            next(action)

            launch {
                //First get user events with paddle number and bought items total
                val getMyEvents = getMyEvents()
                val auctionsResult = getAuctions()
                auctionsResult.withResult({ auctions ->
                    //Then add this info to each auction
                    val enriched = auctions.toList().map { auction ->
                        val myEvent = getMyEvents.data?.firstOrNull { it.id == auction.id }
                        // Auctions are matched to events by id, and the first match wins. An
                        // auction with no matching event is passed through as it is.
                        myEvent?.let {
                            auction.copy(
                                currentPaddleNumber = myEvent.currentPaddleNumber,
                                userBidPurchasesCount = myEvent.userBidPurchasesCount
                            )
                        } ?: auction
                    }

                    store.dispatch(AuctionsAction.Load.List.Success(enriched))

                    // Tutorials start loading only after a successful list load, when the tutorial
                    // state asks for them and the app flag does not disable them.
                    if (store.state.tutorialsState.shouldShow() && !AppFlags.isTutorialsDisabled()) {
                        store.dispatch(FilesActions.Tutorials.StartLoad)
                    }
                }, { ex ->
                    //Unauthorized errors are not reported here
                    if (!CommonUtils.isUnauthorized(ex)) {
                        store.dispatch(AuctionsAction.Load.List.Error(ex))
                        handleError(store, ex, action)
                    }
                })
            }
        }

    }

    /**
     * Assigns the user as a bidder in the auction. On success, it stores the paddle id and then
     * dispatches the action that was waiting for the assignment.
     */
    inner class AssignAndPostHandler : (Store<AppState>, AuctionsAction.AssignAndPostAction.Start, ((Any) -> Unit)) -> Unit {

        override fun invoke(store: Store<AppState>, action: AuctionsAction.AssignAndPostAction.Start, next: ((Any) -> Unit)) {
            next(action)

            launch {
                store.dispatch(showProgressAction)

                val assignResult = assignBidder(action.auctionId)
                assignResult.withResult({ assignUser ->
                    val paddleNumber = assignUser.paddleId.toString()
                    // The paddle id is saved as a string in SessionPrefs before Success is
                    // dispatched, so anything reacting to Success can already read it.
                    SessionPrefs.setPaddleId(paddleNumber)
                    store.dispatch(AuctionsAction.AssignAndPostAction.Success(paddleNumber))

                    // The follow-up action is optional and is dispatched only on success. An
                    // assignment error never triggers it.
                    action.actionToPostAfterSuccess?.let(store::dispatch)
                }, {
                    store.dispatch(AuctionsAction.AssignAndPostAction.Error(it))
                    handleError(store, it, action)
                })

                // Progress is hidden after withResult returns, whichever branch ran.
                store.dispatch(hideProgressAction)
            }
        }
    }

    /**
     * Navigates to the donation details for the current auction's guid, refreshing the session
     * tokens first when isPaymentSetupNeeded says so.
     */
    inner class DonateHandler : (Store<AppState>, MainAction.Donate, ((Any) -> Unit)) -> Unit {

        override fun invoke(store: Store<AppState>, action: MainAction.Donate, next: ((Any) -> Unit)) {
            next(action)

            launch {
                val auctionGuid = store.state.mainState.auction?.auctionGuid ?: ""
                if (isPaymentSetupNeeded()) {
                    // On a successful refresh, the access token, refresh token and expiry are all
                    // stored before navigating. On failure, handleError runs and no navigation
                    // happens.
                    refreshUserToken(SessionPrefs.getRefreshToken()).withResult({ refreshToken ->
                        SessionPrefs.setAuthorization(refreshToken.accessToken)
                        SessionPrefs.setRefreshToken(refreshToken.refreshToken)
                        SessionPrefs.setTokenExpiresIn(refreshToken.expiredIn)

                        store.dispatch(NavigationAction.DonateDetails(auctionGuid))
                    }, {
                        handleError(store, it, action)
                    })
                } else {
                    store.dispatch(NavigationAction.DonateDetails(auctionGuid))
                }
            }
        }

    }

    /**
     * Handles the server's answer to a donated item. Progress is hidden or the service screen is
     * finished, depending on response.isSuccess.
     */
    class DonateItemResponseHandler(private val scope: CoroutineScope, private val app: BaseApp) : (DonatedItemResponse) -> Unit {

        override fun invoke(response: DonatedItemResponse) {
            if (!response.isSuccess) {
                ServiceMessageActivity.sendHideProgressBroadcast(app)

                // Toasts are launched on Dispatchers.Main because the handler may run on another
                // dispatcher. A server message is shown as a long toast, and its absence as a
                // short generic one.
                scope.launch(Dispatchers.Main) {
                    val errorMessage = response.errorMessage
                    if (errorMessage != null) {
                        DialogUtils.showLongToast(app, errorMessage)
                    } else {
                        DialogUtils.showShortToast(app, app.getString(R.string.unknown_error))
                    }
                }
            } else {
                // On success, the finish broadcast goes out and the item is tracked before the
                // confirmation toast is queued.
                ServiceMessageActivity.sendFinishBroadcast(app)

                ItemAddedTracker.track(app)

                scope.launch(Dispatchers.Main) {
                    DialogUtils.showShortToast(app, app.getString(R.string.item_added_successfully))
                }
            }
        }
    }

    /**
     * Turns a failed donate-item request into a user-facing message after hiding the progress
     * broadcast.
     */
    class DonateItemErrorHandler(private val scope: CoroutineScope, private val app: BaseApp) : (Throwable) -> Unit {

        override fun invoke(ex: Throwable) {
            ServiceMessageActivity.sendHideProgressBroadcast(app)

            val message = when (ex) {
                is HttpException -> if (ex.message().contains("You have reached your contract item limit")) {
                    app.getString(R.string.error_add_item_limit)
                } else {
                    ex.message()
                }
                is UnknownHostException -> if (!AppUtils.isNetworkAvailable(app)) app.getString(R.string.occureed_error) else ex.localizedMessage ?: ex.message
                else -> ex.localizedMessage ?: ex.message
            }

            scope.launch(Dispatchers.Main) {
                DialogUtils.showLongToast(app, message)
            }
        }
    }
}
