package app.redux.middleware

import app.common.util.ResourceUtils
import app.common.util.isUnauthorized
import app.state.AppState
import app.store2.Store
import app.util.CryptoKeys as AppUtils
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

class LotMiddleware(
        internal val userRepository: UserRepository,
        bidRepository: BidRepository,
        auctionsRepository: AuctionsRepository,
        appExecutors: AppExecutors) : BaseMiddleware<AppState>(appExecutors), BidRepository by bidRepository, AuctionsRepository by auctionsRepository {

    private val openLotBus = TypedMiddleware<AppState, LotAction.Open>(true, LotAction.Open::class) { store, action, next ->
        when (action) {
            is FromSearch -> next(action)
            is FromCategory -> next(action)
            is FromBid -> next(action)
            is FromDeepLink -> {
                val lotKey = action.uri.getQueryParameter("lotKey")
                val auctionKey = action.uri.getQueryParameter("auctionKey")
                launch {
                    if (auctionKey == null) {
                        return@launch
                    }
                    store.dispatch(showProgressAction)
                    val (auction, error) = getAuction(auctionKey)
                    val (userProfile, userError) = userRepository.getUser()
                    if (auction == null || userProfile == null) {
                        handleError(store, error ?: userError ?: Throwable("Unknown"), action)
                        store.dispatch(hideProgressAction)
                    } else {
                        val auctionId = auction.id
                        val (bids, bidsError) = userRepository.getUserBids(auctionId)
                        if (bids == null) {
                            if (bidsError != null) {
                                handleError(store, bidsError, action)
                            }
                        } else {

                            val foundLot = auction.categories
                                    ?.flatMap { category -> category.items }
                                    ?.firstOrNull { it.key == lotKey }

                            if (foundLot == null) {
                                store.dispatch(DialogAction.PromptTextMessage(ResourceUtils.getString(R.string.item_not_found)))
                            } else {

                                val lotId = foundLot?.id!!
                                val categoryId = foundLot?.categoryId!!

                                store.dispatch(MainAction.StartSession(auction, bids, userProfile))
                                store.dispatch(IntroAction.End(true, false))
                                store.dispatch(NavigationAction.Dashboard().apply { lockMenu = MenuLock.UNLOCK })
                                val openCategory = FromCategory(auction.id, categoryId, lotId = lotId)
                                delay(500L)
                                store.dispatch(openCategory)
                                store.dispatch(NavigationAction.LotDetails)
                            }
                        }
                        store.dispatch(hideProgressAction)
                    }
                }
            }
            is FromNotification -> {
                launch {
                    store.dispatch(showProgressAction)

                    val (auction, error) = getAuction(action.auctionId)
                    val (userProfile, userError) = userRepository.getUser()
                    if (auction == null || userProfile == null) {
                        if (error != null && !error.isUnauthorized()) {
                            handleError(store, error, action)
                        }
                        store.dispatch(hideProgressAction)
                    } else {
                        val auctionId = auction.id
                        val (bids, bidsError) = userRepository.getUserBids(auctionId)

                        if (bids == null) {
                            if (bidsError != null && !bidsError.isUnauthorized()) {
                                handleError(store, bidsError, action)
                            }
                        } else {

                            val foundLot = auction
                                    .categories
                                    ?.flatMap { category -> category.items }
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

    private val bidsHistoryBus = TypedMiddleware<AppState, LotAction.Load.BidsHistory>(false, LotAction.Load.BidsHistory::class, BidsHistoryHandler(this))

    private val doBidBus = TypedMiddleware<AppState, LotAction.DoBid>(true, LotAction.DoBid::class, BiddingLauncher(this))

    private val removeMaxBidBus = TypedMiddleware<AppState, LotAction.Remove.Max>(false, LotAction.Remove.Max::class, RemoveMaxBidLauncher(this))


    override val handlers: List<TypedMiddleware<AppState, out Any>>
        get() = listOf(
                openLotBus,
                bidsHistoryBus,

                doBidBus,
                removeMaxBidBus
        )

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

    internal fun needsCreditCard(auction: Auction) = when (auction.gatewayId) {
        1, 0 -> SessionPrefs.hasCreditCardStripe()
        else -> {
            SessionPrefs.hasCreditCardNotStripe()
        }
    }.not() && auction.requireCreditCard


    internal fun workaroundAssignBidder(bidderId: Int, store: Store<AppState>) = launch {
        val resp = assignBidder(bidderId)
        resp.withResult({
            SessionPrefs.setPaddleId(it.paddleId.toString())
            store.dispatch(UserAction.UpdatePaddle(it.paddleId))
            store.dispatch(MainAction.BidUpdateReceived)
        }, { })
    }

    suspend fun checkIfMaxBidExists(itemId: Int, auctionId: Int): Result<Bid?> {

        val (bids, error) = userRepository.getUserBids(auctionId)
        return when (bids) {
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

    suspend fun placeBid(auction: Auction, auctionId: Int, action: LotAction.DoBid.New, bidderId: Int, store: Store<AppState>) {
        val category = action.bidCategory
        val lotId = action.lotId
        val amount = action.amount
        val result = doBid(auctionId, lotId, bidderId, amount)
        result.withResult(BidResponseHandler(this, store, auction, bidderId, category), BidFailureHandler(this, category, store, action))
    }

}
