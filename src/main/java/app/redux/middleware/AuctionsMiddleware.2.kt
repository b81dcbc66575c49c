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
import app.redux.AppState
import redux.core.TypedMiddleware
import app.util.CryptoKeys as AppUtils
import app.util.SessionPrefs
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent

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
        clazz = AuctionsAction.Load.List.Start::class,
        handler = LoadAuctionsHandler(this)
    )


    private val assignAndPostAction =
        TypedMiddleware<AppState, AuctionsAction.AssignAndPostAction.Start>(
            false,
            clazz = AuctionsAction.AssignAndPostAction.Start::class,
            handler = AssignAndPostHandler(this)
        )


    private val unAssignAction = TypedMiddleware<AppState, UnAssignUseAction.Start>(
        false,
        clazz = UnAssignUseAction.Start::class,
        handler = UnassignBidderHandler(this)
    )


    private val introLoadAction = TypedMiddleware<AppState, IntroAction.Load>(
        false,
        clazz = IntroAction.Load::class,
        handler = { store, action, next ->
            next(action)
            launch {
                store.dispatch(showProgressAction)

                // INITIALIZE CHAT UTILS
                if (store.state.chatState.initializationStatus !is TwilioChatUtil.InitializationStatus.Succeeded) {
                    store.dispatch(ChatAction.InitializeSession(action.auctionId))
                }

                val auctionResult = getAuction(action.auctionId)
                val auctionError = auctionResult.error
                val auction = auctionResult.data

                val userResult = getUser()
                val userError = userResult.error
                val user = userResult.data

                val promotedLot = auction.findPromoted()
                user?.let { updateCreditCardFlags(it) }

                val bidsResult = getUserBids(action.auctionId)
                val bidsError = bidsResult.error
                val bids = bidsResult.data

                if (auction == null || bids == null || user == null) {
                    val err = auctionError ?: bidsError ?: userError ?: Throwable("Unknown error")
                    store.dispatch(IntroAction.Error(err))
                    handleError(store, err, action)
                    store.dispatch(hideProgressAction)
                    return@launch
                }

                store.dispatch(MainAction.EndSession)
                store.dispatch(IntroAction.Loaded(auction, bids, user))

                store.dispatch(FavoriteAction.Load.Start(auction.id))

                delay(100)

                val introNavigationAction = NavigationAction.Intro(R.attr.introBackground)
                introNavigationAction.lockMenu = MenuLock.LOCK_CLOSED
                store.dispatch(introNavigationAction)
                store.dispatch(
                    NodeAction.Update.LivestreamPromoDonationUpdate(
                        auction.isPromotedDonationBlock()
                    )
                )

                if (promotedLot != null) {
                    store.dispatch(
                        NodeAction.Update.LivestreamPromoItemUpdate(
                            LivestreamPromo(
                                promotedLot.id,
                                promotedLot.isPromoted()
                            )
                        )
                    )
                }
                store.dispatch(hideProgressAction)
            }
        }
    )


    private val introUriAction = TypedMiddleware<AppState, IntroAction.LoadFromUri>(
        false,
        clazz = IntroAction.LoadFromUri::class,
        handler = { store, action, next ->
            next(action)

            val auctionKey = action.uri.getQueryParameter("auctionKey") ?: ""
            val intentToBid = action.uri.getBooleanQueryParameter("intentToBid", false)

            launch {
                store.dispatch(showProgressAction)

                val auctionResult = getAuction(auctionKey)
                var auctionError = auctionResult.error
                var auction = auctionResult.data

                val userResult = getUser()
                var userError = userResult.error
                var user = userResult.data

                user?.let { updateCreditCardFlags(it) }

                val bidsResult = getUserBids(auction?.id ?: -1)
                val bidsError = bidsResult.error
                var bids = bidsResult.data

                if (intentToBid && auction != null) {
                    assignBidder(auction.id).withResult(onSuccess = { })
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
            clazz = IntroAction.LoadFromNotification::class,
            handler = LoadFromNotificationHandler(this, userRepository)
        )


    private val reloadAuctionAction = TypedMiddleware<AppState, MainAction.ReloadAuction.Start>(
        false,
        clazz = MainAction.ReloadAuction.Start::class,
        handler = { store, action, next ->
            next(action)
            launch {
                store.dispatch(MainAction.Progress(action.showProgress))

                val auctionId = store.state.mainState.auction?.id ?: 0
                val auctionResult = getAuction(auctionId)
                val auction = auctionResult.data

                val userResult = getUser()
                val user = userResult.data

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
                    store.dispatch(TimerAction.Sync)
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


    private val reloadBidsAction = TypedMiddleware<AppState, MainAction.ReloadBids.Start>(
        false,
        clazz = MainAction.ReloadBids.Start::class,
        handler = { store, action, next ->
            next(action)
            launch {
                val auction = store.state.mainState.auction ?: return@launch
                val bidsResult = getUserBids(auction.id)

                bidsResult.withResult(
                    onSuccess = {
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
            clazz = IntroAction.Notifications.Enable::class,
            handler = EnableNotificationsHandler(this)
        )


    private val donateAction = TypedMiddleware<AppState, MainAction.Donate>(
        false,
        clazz = MainAction.Donate::class,
        handler = DonateHandler(this)
    )


    private val donateItemAction = TypedMiddleware<AppState, MainAction.DonateItem>(
        false,
        clazz = MainAction.DonateItem::class,
        handler = { store, action, next ->
            next(action)
            launch {

                val app = BaseApp.ctx
                ServiceMessageActivity.start(app)

                donateItem(
                    action.auctionId,
                    action.name,
                    action.description,
                    action.notables,
                    action.categoryName,
                    action.value,
                    action.images
                ).withResult(
                    onSuccess = DonateItemResponseHandler(this, app),
                    onError = DonateItemErrorHandler(this, app)
                )
            }
        }
    )


    private val checkUnpaidAction = TypedMiddleware<AppState, MainAction.CheckUnpaidInvoices>(
        false,
        clazz = MainAction.CheckUnpaidInvoices::class,
        handler = { store, action, next ->
            next(action)
            launch {
                getUnpaid().withResult(
                    onSuccess = { invoices ->
                        if (invoices.isNotEmpty()) {
                            store.dispatch(NavigationAction.Invoices())
                        }
                    }
                )
            }
        }
    )


    private val postOnSiteAction = PostOnSiteHandler(this).let {
        TypedMiddleware<AppState, MainAction.PostOnSite>(
            false,
            clazz = MainAction.PostOnSite::class,
            handler = it
        )
    }


    private val timerSyncAction = TypedMiddleware<AppState, TimerAction.Sync>(
        false,
        clazz = TimerAction.Sync::class,
        handler = { store, _, _ ->
            launch {
                val auction = store.state.mainState.auction ?: return@launch
                val timeStarted = System.nanoTime()
                val timerResult = getEndingTimer(auction.id)
                val timeEnded = System.nanoTime()
                val latency = TimeUnit.NANOSECONDS.toMillis(timeEnded - timeStarted)
                val pingMessage = "get auction time ping=$latency"
                val timer = timerResult.data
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


    override fun getHandlers() =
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

    internal fun isPaymentSetupNeeded(): Boolean {
        return if (AppUtils.subtractTwentyMinutes(SessionPrefs.getTokenExpiresIn()) < AppUtils.currentTimeMillis()
            && SessionPrefs.getRefreshToken().isNotEmpty()
        ) {
            return true
        } else {
            return false
        }
    }

    internal fun updateCreditCardFlags(user: User) {
        SessionPrefs.setHasCreditCard(user.creditCards != null && !user.creditCards.isEmpty())
        val creditCardStripe = user.creditCards?.find { it.gatewayId == 1 }
        val creditCardNotStripe = user.creditCards?.find { it.gatewayId != 1 }
        SessionPrefs.setHasCreditCardStripe(creditCardStripe != null)
        SessionPrefs.setHasCreditCardNotStripe(creditCardNotStripe != null)
    }

}
