package app.redux.middleware

import app.common.util.ResourceUtils
import app.state.AppState
import app.store2.Store
import app.util.AppUtils
import app.util.SessionPrefs
import com.rendarel.android.data.AppExecutors
import com.rendarel.android.data.AuctionsRepository
import com.rendarel.android.data.BidRepository
import com.rendarel.android.data.Result
import com.rendarel.android.data.UserRepository
import com.rendarel.android.data.models.BidStatus
import com.rendarel.android.data.models.local.Auction
import com.rendarel.android.data.models.local.Bid
import com.rendarel.android.geneticssale.R
import com.rendarel.android.redux.actions.DialogAction
import com.rendarel.android.redux.actions.IntroAction
import com.rendarel.android.redux.actions.LotAction
import com.rendarel.android.redux.actions.LotAction.Open.FromBid
import com.rendarel.android.redux.actions.LotAction.Open.FromCategory
import com.rendarel.android.redux.actions.LotAction.Open.FromDeepLink
import com.rendarel.android.redux.actions.LotAction.Open.FromNotification
import com.rendarel.android.redux.actions.LotAction.Open.FromSearch
import com.rendarel.android.redux.actions.MainAction
import com.rendarel.android.redux.actions.MenuLock
import com.rendarel.android.redux.actions.NavigationAction
import com.rendarel.android.redux.actions.UserAction
import com.rendarel.android.redux.actions.hideProgressAction
import com.rendarel.android.redux.actions.showProgressAction
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import redux.core.TypedMiddleware
import android.widget.Toast
import app.common.util.CommonUtils
import app.util.AnalyticsTracker
import com.rendarel.android.data.models.MultipleTypeResponse
import com.rendarel.android.data.models.remote.RemoteBid
import com.rendarel.android.data.models.remote.RemoteBidError
import com.rendarel.android.objects.BroadcastSocketMessage
import com.rendarel.android.redux.actions.ServiceMessageAction
import kotlinx.coroutines.CoroutineScope
import java.util.Locale

/**
 * Redux middleware for lot actions that lets the class call the bid and auction repository methods
 * it implements by delegation directly. The user repository stays a named field, because the
 * handler objects below are handed this middleware.
 */
class LotMiddleware(
        internal val userRepository: UserRepository,
        bidRepository: BidRepository,
        auctionsRepository: AuctionsRepository,
        appExecutors: AppExecutors) : BaseMiddleware<AppState>(appExecutors), BidRepository by bidRepository, AuctionsRepository by auctionsRepository {

    /**
     * Search, category and bid openings pass to next unchanged. Deep-link and notification
     * openings are not forwarded; instead they load the auction, user and bids, start a session
     * and then dispatch a FromCategory opening of their own.
     */
    private val openLotBus = TypedMiddleware<AppState, LotAction.Open>(true, LotAction.Open::class) { store, action, next ->
        when (action) {
            is FromSearch -> next(action)
            is FromCategory -> next(action)
            is FromBid -> next(action)
            is FromDeepLink -> {
                // Android's Uri returns null for an absent query parameter. A null lotKey then
                // only matches items whose key is also null.
                val lotKey = action.uri?.getQueryParameter("lotKey")
                val auctionKey = action.uri?.getQueryParameter("auctionKey")
                launch {
                    // Without an auction key nothing is loaded and no progress indicator is shown,
                    // so the link is silently ignored.
                    if (auctionKey == null) {
                        return@launch
                    }
                    store.dispatch(showProgressAction)
                    // The auction and the user are fetched one after the other, and both must
                    // succeed before any session is started.
                    val (auction, error) = getAuction(auctionKey)
                    val (userProfile, userError) = userRepository.getUser()
                    if (auction == null || userProfile == null) {
                        // The auction error takes precedence over the user error. A generic
                        // throwable covers the case where data is null but neither call reported
                        // an error.
                        handleError(store, error ?: userError ?: Throwable("Unknown"), action)
                        store.dispatch(hideProgressAction)
                    } else {
                        val auctionId = auction.id
                        // Bids are fetched for the auction's own id, not the key from the link.
                        // Null bids with no error fall through with nothing dispatched except
                        // hiding progress.
                        val (bids, bidsError) = userRepository.getUserBids(auctionId)
                        if (bids == null) {
                            if (bidsError != null) {
                                handleError(store, bidsError, action)
                            }
                        } else {

                            // Searches every category's items for the one whose key matches the
                            // link. Categories with null items count as empty, and a null category
                            // list yields null.
                            val foundLot = auction.categories
                                    ?.flatMap { category -> category.items.orEmpty() }
                                    ?.firstOrNull { it.key == lotKey }

                            if (foundLot == null) {
                                store.dispatch(DialogAction.PromptTextMessage(ResourceUtils.getString(R.string.item_not_found)))
                            } else {

                                // Both ids are read from the found item and handed to the
                                // FromCategory action below.
                                val lotId = foundLot?.id!!
                                val categoryId = foundLot?.categoryId!!

                                // Starts the session, ends the intro and unlocks the menu on the
                                // dashboard before the category is opened, so the lot opens inside
                                // a live session.
                                store.dispatch(MainAction.StartSession(auction, bids, userProfile))
                                store.dispatch(IntroAction.End(true, false))
                                store.dispatch(NavigationAction.Dashboard().apply { lockMenu = MenuLock.UNLOCK })
                                val openCategory = FromCategory(auction.id, categoryId, lotId = lotId)
                                // Waits half a second after the dashboard navigation is dispatched
                                // before opening the category and then the lot details screen.
                                delay(500L)
                                store.dispatch(openCategory)
                                store.dispatch(NavigationAction.LotDetails)
                            }
                        }
                        // Reached on every branch where the auction and the user loaded, including
                        // not found and bids failure, so the progress shown at the start is always
                        // hidden.
                        store.dispatch(hideProgressAction)
                    }
                }
            }
            is FromNotification -> {
                // Same flow as the deep link, but the lot is matched by numeric id from the
                // action. Unauthorized errors are not shown here, unlike in the deep-link path.
                launch {
                    store.dispatch(showProgressAction)

                    val (auction, error) = getAuction(action.auctionId)
                    val (userProfile, userError) = userRepository.getUser()
                    if (auction == null || userProfile == null) {
                        // A missing user with no auction error shows nothing, and neither does an
                        // unauthorized auction error; either way progress is still hidden.
                        if (error != null && !CommonUtils.isUnauthorized(error)) {
                            handleError(store, error, action)
                        }
                        store.dispatch(hideProgressAction)
                    } else {
                        val auctionId = auction.id
                        val (bids, bidsError) = userRepository.getUserBids(auctionId)

                        // An unauthorized bids error is also suppressed, and the hide on the last
                        // line of this branch still runs.
                        if (bids == null) {
                            if (bidsError != null && !CommonUtils.isUnauthorized(bidsError)) {
                                handleError(store, bidsError, action)
                            }
                        } else {

                            val foundLot = auction
                                    .categories
                                    ?.flatMap { category -> category.items.orEmpty() }
                                    ?.firstOrNull { it.id == action.lotId }

                            if (foundLot == null) {
                                store.dispatch(DialogAction.PromptTextMessage(ResourceUtils.getString(R.string.item_not_found)))
                            } else {

                                val lotId = foundLot?.id!!
                                val categoryId = foundLot?.categoryId!!

                                store.dispatch(MainAction.StartSession(auction, bids, userProfile))
                                store.dispatch(IntroAction.End(true, false))
                                store.dispatch(NavigationAction.Dashboard().apply { lockMenu = MenuLock.UNLOCK })
                                val openCategory =
                                        FromCategory(auction.id, categoryId, lotId = lotId)
                                delay(500L)
                                store.dispatch(openCategory)
                                store.dispatch(NavigationAction.LotDetails)
                            }
                        }
                        store.dispatch(hideProgressAction)
                    }
                }
            }
        }
    }

    /**
     * Bid history loading is handled by a separate handler that receives this middleware.
     */
    private val bidsHistoryBus = TypedMiddleware<AppState, LotAction.Load.BidsHistory>(false, LotAction.Load.BidsHistory::class, BidsHistoryHandler(this))

    private val doBidBus = TypedMiddleware<AppState, LotAction.DoBid>(true, LotAction.DoBid::class, BiddingLauncher())

    private val removeMaxBidBus = TypedMiddleware<AppState, LotAction.Remove.Max>(false, LotAction.Remove.Max::class, RemoveMaxBidLauncher())


    /**
     * The four typed middlewares this class exposes, in this order.
     */
    override val handlers: List<TypedMiddleware<AppState, out Any>>
        get() = listOf(
                openLotBus,
                bidsHistoryBus,

                doBidBus,
                removeMaxBidBus
        )

    /**
     * Sums committed spending: a winning bid counts its amount once, any other bid counts amount
     * times quantity. For example, winning 100 plus another bid of 20 with quantity 3 gives 160,
     * which meets a threshold of 150. A threshold of 0 never triggers, and neither does a gateway
     * for which resolveMode returns true.
     */
    internal fun isOverSpendingThreshold(bids: List<Bid>, auction: Auction) =
            bids.sumByDouble { bid ->
                when (bid.status) {
                    BidStatus.WINNING -> bid.amount
                    else -> bid.amount * bid.quantity
                }
            }.let {
                !AppUtils.resolveMode(auction.gatewayId)
                        && auction.spendingThreshold > 0f
                        && it >= auction.spendingThreshold

            }

    /**
     * Gateway ids 0 and 1 check the Stripe card flag, every other id checks the non-Stripe flag.
     * The result is true only when that card is missing and the auction requires a card; with
     * gateway 1, no Stripe card and requireCreditCard set, it returns true.
     */
    internal fun needsCreditCard(auction: Auction) = when (auction.gatewayId) {
        1, 0 -> SessionPrefs.hasCreditCardStripe()
        else -> {
            SessionPrefs.hasCreditCardNotStripe()
        }
    }.not() && auction.requireCreditCard


    /**
     * Fire-and-forget coroutine. On success it stores the returned paddle id as a string, updates
     * the user state and signals a bid update; a failure is ignored.
     */
    internal fun workaroundAssignBidder(bidderId: Int, store: Store<AppState>) = launch {
        val resp = assignBidder(bidderId)
        resp.withResult({
            SessionPrefs.setPaddleId(it.paddleId.toString())
            store.dispatch(UserAction.UpdatePaddle(it.paddleId))
            store.dispatch(MainAction.BidUpdateReceived)
        }, { })
    }

    /**
     * Looks for the user's bid on this item that is neither losing nor marked under max bid. It
     * yields that bid only when its maxAmount is non-zero; otherwise the data is null.
     */
    suspend fun checkIfMaxBidExists(itemId: Int, auctionId: Int): Result<Bid> {

        val (bids, error) = userRepository.getUserBids(auctionId)
        return when (bids) {
            // A failed bids fetch returns its error, which the CheckMaxBid caller shows through
            // handleError.
            null -> Result(null, error)
            else -> {
                val existingBid = bids.filter { bid ->
                    when {
                        bid.status == BidStatus.LOSING || bid.statusReason == BidStatus.UNDER_MAX_BID -> false
                        else -> true
                    }
                }.firstOrNull { bid -> bid.itemId == itemId }
                when (existingBid) {
                    null -> return Result(null, error)
                    else -> when {
                        existingBid.maxAmount != 0 -> return Result(existingBid)
                        else -> Result(null, error)
                    }
                }
            }
        }
    }

    /**
     * Its second parameter is passed to doBid as the bidder id and its fourth is given to the
     * response handler. An absent bid category becomes an empty string, which is used as the
     * analytics event name.
     */
    suspend fun placeBid(auction: Auction, auctionId: Int, action: LotAction.DoBid.New, bidderId: Int, store: Store<AppState>) {
        val category = action.bidCategory ?: ""
        val lotId = action.lotId
        val amount = action.amount
        val result = doBid(auctionId, lotId, bidderId, amount)
        result.withResult(BidResponseHandler(store, auction, bidderId, category), BidFailureHandler(category, store, action))
    }


  /**
   * Gatekeeper for every DoBid variant. A ticket prompt takes priority over a card or spending
   * prompt, and only when neither applies is the repository call made.
   */
  inner class BiddingLauncher : (Store<AppState>, LotAction.DoBid, (Any) -> Unit) -> Unit {
    override fun invoke(store: Store<AppState>, action: LotAction.DoBid, next: (Any) -> Unit) {
      launch {
        val state = store.state.mainState
        // With no auction in state, nothing is dispatched and next is not called.
        val auction = state.auction ?: return@launch
        val identity = SessionPrefs.getIdentity()
        val auctionId = auction.id
        val lot = state.lots[action.lotId]
        // Non-winning bids come from the bid keys minus the winning keys, and winning bids are
        // appended after them. Keys with no entry in the bids map are dropped, so each stored bid
        // is counted once.
        val bids = (state.bids.keys - state.winning).mapNotNull { state.bids[it] }
        val wonList = state.winning.mapNotNull { state.bids[it] }
        val allBids = bids + wonList

        // An auction that requires a ticket blocks bidding while the user owns no tickets, even if
        // a card is also missing.
        if (auction.isRequiredTicketToBid && store.state.ticketsState.myTickets.isEmpty()) {
          store.dispatch(DialogAction.PromptBuyTicket(lot?.imageUrl, auction.gatewayId, auction.id))
        } else if (needsCreditCard(auction) || isOverSpendingThreshold(allBids, auction)) {
          store.dispatch(DialogAction.PromptAddCC(lot?.imageUrl, auction.gatewayId, auction.id))
        } else {

          // Both progress flags are raised before the suspend calls and lowered after the when
          // statement completes.
          store.dispatch(LotAction.Change.Progress(true))
          store.dispatch(showProgressAction)

          // The identity is passed in the auction position for doMaxBid and buy, and as placeBid's
          // second argument.
          when (action) {
            is LotAction.DoBid.New -> placeBid(auction, identity, action, auctionId, store)
            is LotAction.DoBid.Max -> doMaxBid(identity, action.lotId, auctionId, action.amount, action.maxAmount)
              .withResult(MaxBidResponseHandler(this@LotMiddleware, store, auction, auctionId), MaxBidFailureHandler(this@LotMiddleware, store, action))
            is LotAction.DoBid.Buy -> buy(identity, action.lotId, auctionId, action.amount, action.quantity)
              .withResult(BuyResponseHandler(this@LotMiddleware, store, action, auction, auctionId), BuyFailureHandler(this@LotMiddleware, store, action))

            is LotAction.DoBid.CheckMaxBid -> checkIfMaxBidExists(action.lotId, auctionId).let { result ->
              val throwable = result.error
              // Error first, then an existing max bid leads to a prompt to remove it, otherwise a
              // prompt to set a new max bid.
              val maxBid = result.data
              when {
                throwable != null -> handleError(store, throwable, action)
                maxBid != null -> store.dispatch(DialogAction.PromptRemoveMaxBidToIncreaseNew(maxBid))
                else -> store.dispatch(DialogAction.PromptSetMaxBid(action.currencyFormatter, action.amount, action.lot))
              } }
          }

          store.dispatch(hideProgressAction)
          store.dispatch(LotAction.Change.Progress(false))
        }
      }
    }
  }

  /**
   * Removes a max bid inside a coroutine, wrapped in the same progress flags as bidding.
   */
  inner class RemoveMaxBidLauncher : (Store<AppState>, LotAction.Remove.Max, (Any) -> Unit) -> Unit {
    override fun invoke(store: Store<AppState>, action: LotAction.Remove.Max, next: (Any) -> Unit) {
      launch {
        store.dispatch(LotAction.Change.Progress(true))
        store.dispatch(showProgressAction)

        removeMaxBid(action.bid).withResult(
          { bid -> store.dispatch(LotAction.Remove.Success(bid)) },
          { e ->
            if (CommonUtils.isConnectionError(e)) {
              // Connection failures get a plain text dialog, while all other errors go through the
              // shared handleError.
              store.dispatch(DialogAction.PromptTextMessage(CommonUtils.getErrorMessage(e)))

            } else {
              handleError(store, e, action)
            }
          })

        // Clears progress after the removal outcome has been handled, whether it succeeded or
        // failed.
        store.dispatch(LotAction.Change.Progress(false))
        store.dispatch(hideProgressAction)
      }
    }
  }

  /**
   * Handles a completed bid request whose body may be a server error, an accepted bid or
   * unparseable. The third constructor value is both the id handed to workaroundAssignBidder and
   * an auction id.
   */
  inner class BidResponseHandler(private val store: Store<AppState>,
                                 private val auction: Auction,
                                 private val auctionId: Int,
                                 private val eventName: String) : (MultipleTypeResponse<RemoteBidError, RemoteBid>) -> Unit {

    /**
     * Unpacks the response into three cases, passed as three lambdas.
     */
    override operator fun invoke(response: MultipleTypeResponse<RemoteBidError, RemoteBid>) {
      response.unpack(
        // error response from the server
        { error ->
          store.dispatch(ServiceMessageAction.Message.Broadcast(BroadcastSocketMessage().apply {
            // The server's error text is broadcast like a socket message. The auction id and image
            // are taken from the current state, falling back to 0 and an empty string.
            messageText = error.errorMsg
            auctionId = store.state.mainState.auction?.id ?: 0
            auctionImageUrl = store.state.mainState.auction?.imageUrl ?: ""
          }))
        },

        // bid accepted
        { remoteBid ->
          if (!auction.isUserAssigned()) {
            // Starts the assignment without waiting for it, so the success dispatches below go out
            // first.
            workaroundAssignBidder(auctionId, store)
          }
          val bid = remoteBid.toLocal()
          // The status reason's enum name in lowercase; an item named Ram with UNDER_MAX_BID gives
          // the label Ram.under_max_bid.
          val status = bid.statusReason.name.lowercase(Locale.getDefault())
          AnalyticsTracker.sendEvent(eventName, "${bid.name}.$status")
          store.dispatch(LotAction.DidBid.Success(bid))
          store.dispatch(MainAction.BidUpdateReceived)
        },

        // response could not be parsed
        { e -> store.dispatch(DialogAction.ShowToast(e.message ?: "Can't parse response", Toast.LENGTH_LONG)) })
    }
  }

  /**
   * Called when the bid request itself throws. It logs a Fail event under the category name, then
   * reports the error.
   */
  inner class BidFailureHandler(private val eventName: String,
                                private val store: Store<AppState>,
                                private val action: LotAction.DoBid.New) : (Throwable) -> Unit {
    override operator fun invoke(e: Throwable) {
      AnalyticsTracker.sendEvent(eventName, "Fail")
      if(CommonUtils.isConnectionError(e)){
        store.dispatch(DialogAction.PromptTextMessage(CommonUtils.getErrorMessage(e)))

      } else {
        handleError(store, e, action)
      }
    }
  }

  /**
   * Accepts any throwable and does nothing with it.
   */
  object NoOpErrorHandler : (Throwable) -> Unit {
    override fun invoke(error: Throwable) { }
  }
}
