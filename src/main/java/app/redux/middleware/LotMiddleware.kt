package app.redux.middleware

import android.widget.Toast
import app.common.util.CommonUtils
import app.redux.AppState
import app.util.AnalyticsTracker
import app.util.SessionPrefs
import com.rendarel.android.data.models.MultipleTypeResponse
import com.rendarel.android.data.models.local.Auction
import com.rendarel.android.data.models.remote.RemoteBid
import com.rendarel.android.data.models.remote.RemoteBidError
import com.rendarel.android.objects.BroadcastSocketMessage
import com.rendarel.android.redux.actions.DialogAction
import com.rendarel.android.redux.actions.LotAction
import com.rendarel.android.redux.actions.MainAction
import com.rendarel.android.redux.actions.ServiceMessageAction
import com.rendarel.android.redux.actions.hideProgressAction
import com.rendarel.android.redux.actions.showProgressAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.Locale

class LotMiddleware : CoroutineScope {

  inner class BiddingLauncher : (v.a.b.a<AppState>, LotAction.DoBid, (Any) -> Unit) -> Unit {
    override fun invoke(store: v.a.b.a<AppState>, action: LotAction.DoBid, next: (Any) -> Unit) {
      launch {
        val state = store.m().mainState
        val auction = state.auction ?: return@launch
        val identity = SessionPrefs.getIdentity()
        val auctionId = auction.id
        val lot = state.lots[action.lotId]
        val bids = state.bidIds.mapNotNull { state.bids[it] }
        val wonList = state.wonBidIds.mapNotNull { state.bids[it] }
        val allBids = bids + wonList

        if (auction.isRequiredTicketToBid && store.m().ticketsState.buyTickets.isEmpty()) {
          store.k(DialogAction.PromptBuyTicket(lot?.imageUrl, auction.gatewayId, auction.id))
        } else if (needsCreditCardFor(auction) || isOverSpendingThresholdFor(allBids, auction)) {
          store.k(DialogAction.PromptAddCC(lot?.imageUrl, auction.gatewayId, auction.id))
        } else {

          store.k(LotAction.Change.Progress(true))
          store.k(showProgressAction)

          when (action) {
            is LotAction.DoBid.New -> placeBid(auction, identity, action, auctionId, store)
            is LotAction.DoBid.Max -> doMaxBid(identity, action.lotId, auctionId, action.amount, action.maxAmount)
              .withResult(MaxBidResponseHandler(auction, auctionId), MaxBidFailureHandler())
            is LotAction.DoBid.Buy -> buy(identity, action.lotId, auctionId, action.amount, action.quantity)
              .withResult(BuyResponseHandler(auction, auctionId), BuyFailureHandler())

            is LotAction.DoBid.CheckMaxBid -> checkIfMaxBidExists(action.lotId, auctionId).let { result ->
              val throwable = result.error
              val maxBid = result.data
              when {
                throwable != null -> handleError(store, throwable, action)
                maxBid != null -> store.k(DialogAction.PromptRemoveMaxBidToIncreaseNew(maxBid))
                else -> store.k(DialogAction.PromptSetMaxBid(action.currencyFormatter, action.amount, action.lot))
              } }
          }

          store.k(hideProgressAction)
          store.k(LotAction.Change.Progress(false))
        }
      }
    }
  }

  inner class RemoveMaxBidLauncher : (v.a.b.a<AppState>, LotAction.Remove.Max, (Any) -> Unit) -> Unit {
    override fun invoke(store: v.a.b.a<AppState>, action: LotAction.Remove.Max, next: (Any) -> Unit) {
      launch {
        store.k(LotAction.Change.Progress(true))
        store.k(showProgressAction)

        removeMaxBid(action.bid).withResult(
          { bid -> store.k(LotAction.Remove.Success(bid)) },
          { e ->
            if (CommonUtils.isConnectionError(e)) {
              store.k(DialogAction.PromptTextMessage(CommonUtils.getErrorMessage(e)))

            } else {
              handleError(store, e, action)
            }
          })

        store.k(LotAction.Change.Progress(false))
        store.k(hideProgressAction)
      }
    }
  }

  inner class BidResponseHandler(private val store: v.a.b.a<AppState>,
                                 private val auction: Auction,
                                 private val auctionId: Int,
                                 private val eventName: String) : (MultipleTypeResponse<RemoteBidError, RemoteBid>) -> Unit {

    override operator fun invoke(response: MultipleTypeResponse<RemoteBidError, RemoteBid>) {
      response.unpack(
        // error response from the server
        { error ->
          store.k(ServiceMessageAction.Message.Broadcast(BroadcastSocketMessage().apply {
            messageText = error.errorMsg
            auctionId = store.m().mainState.auction?.id ?: 0
            auctionImageUrl = store.m().mainState.auction?.imageUrl ?: ""
          }))
        },

        // bid accepted
        { remoteBid ->
          if (!auction.isUserAssigned) {
            dispatchGetAssignedBidder(auctionId, store)
          }
          val bid = remoteBid.toLocal()
          val status = bid.statusReason.name.lowercase(Locale.getDefault())
          AnalyticsTracker.sendEvent(eventName, "${bid.name}.$status")
          store.k(LotAction.DidBid.Success(bid))
          store.k(MainAction.BidUpdateReceived)
        },

        // response could not be parsed
        { e -> store.k(DialogAction.ShowToast(e.message ?: "Can't parse response", Toast.LENGTH_LONG)) })
    }
  }

  inner class BidFailureHandler(private val eventName: String,
                                private val store: v.a.b.a<AppState>,
                                private val action: LotAction.DoBid.New) : (Throwable) -> Unit {
    override operator fun invoke(e: Throwable) {
      AnalyticsTracker.sendEvent(eventName, "Fail")
      if(CommonUtils.isConnectionError(e)){
        store.k(DialogAction.PromptTextMessage(CommonUtils.getErrorMessage(e)))

      } else {
        handleError(store, e, action)
      }
    }
  }

  object NoOpErrorHandler : (Throwable) -> Unit {
    override fun invoke(error: Throwable) { }
  }

}
