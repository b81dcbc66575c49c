/*
 * Drives the auction intro flow in AppState. Load clears the auction and live-stream state in
 * MainState. Loaded fills MainState and builds an AuctionIntroState whose steps come from
 * buildIntroOptions, which reads session preferences for push and saved cards. End moves the
 * intro's auction and user into MainState and drops the intro state, while Cancel resets MainState
 * to its defaults. Notification and user-update actions only patch an intro state that already
 * exists.
 */
package app.redux.reducers

import app.state.AppState
import app.state2.AuctionIntroState
import app.state2.MenuItem
import app.util.SessionPrefs
import com.rendarel.android.data.models.AuctionStatus
import com.rendarel.android.data.models.BidStatus
import com.rendarel.android.data.models.LiveStreamState
import com.rendarel.android.data.models.local.Auction
import com.rendarel.android.data.models.local.Bid
import com.rendarel.android.data.models.local.User
import com.rendarel.android.redux.actions.IntroAction
import com.rendarel.android.redux.states.MainState
import redux.core.TypedReducer

object IntroReducers {

    val introReducer = TypedReducer(
        true,
        IntroAction::class,
        IntroFunction
    )

    private fun createIntroState(
        auction: Auction,
        bidsList: List<Bid>,
        user: User
    ): AuctionIntroState {
        return AuctionIntroState(
            auction = auction,
            bids = bidsList,
            user = user,
            introSteps = buildIntroOptions(
                auction = auction,
                bidsList = bidsList
            ),
            isPushEnabled = SessionPrefs.isPushEnabled()
        )
    }

    /**
     * Steps are added in a fixed order: NOTIFICATIONS when push is off, then ADD_CC when a card is
     * needed, then SPONSOR always, then TICKETS when tickets can be bought.
     */
    fun buildIntroOptions(auction: Auction, bidsList: List<Bid>): List<MenuItem> {
        val menuOptions = ArrayList<MenuItem>()

        if (!SessionPrefs.isPushEnabled()) menuOptions.add(MenuItem.NOTIFICATIONS)

        val stripeAuth = SessionPrefs.hasCreditCardStripe()
        val nonStripeAuth = SessionPrefs.hasCreditCardNotStripe()
        val gatewayId = auction.gatewayId
        val extraGateways = auction.extraGateways

        // A saved card counts if it fits the main gateway (1 needs a Stripe card, 2 or more needs
        // a non-Stripe card), or if any extra gateway fits in the same way. For example, main
        // gateway 1 with only a non-Stripe card and extra gateways [3] counts as authorized.
        val gatewayIsAuthorized =
            gatewayId == 1 && stripeAuth ||
                    gatewayId >= 2 && nonStripeAuth ||
                    extraGateways?.firstOrNull { it == 1 }?.let { stripeAuth } ?: false ||
                    extraGateways?.firstOrNull { it >= 2 }?.let { nonStripeAuth } ?: false

        val threshold = auction.spendingThreshold
        // Only winning and purchased bids count toward spending.
        val currentSpending = bidsList
            .filter { it.status == BidStatus.WINNING || it.status == BidStatus.PURCHASE }
            .sumByDouble { it.amount }

        // A card is asked for when no gateway is authorized and either the auction requires a
        // card, or spending has reached a positive threshold. For example, a threshold of 100 with
        // winning bids of 60 and 50 gives 110, so ADD_CC is added. A threshold of 0 turns the
        // spending rule off.
        if (!gatewayIsAuthorized && auction.requireCreditCard)
            menuOptions.add(MenuItem.ADD_CC)
        else if (!gatewayIsAuthorized && threshold > 0 && currentSpending >= threshold)
            menuOptions.add(MenuItem.ADD_CC)

        menuOptions.add(MenuItem.SPONSOR)

        val hasTicket: Boolean = bidsList.any { it.item?.isTicket == true }

        // The ticket step is skipped once any bid is on a ticket item, when the auction is closed,
        // or when ticket sales are off.
        if (auction.status != AuctionStatus.CLOSED && auction.enableTicketSales && !hasTicket) {
            menuOptions.add(MenuItem.TICKETS)
        }

        return menuOptions
    }

    private object IntroFunction : Function2<AppState, IntroAction, AppState> {
        override fun invoke(state: AppState, action: IntroAction): AppState {
            var introState: AuctionIntroState? = state.introState
            var mainState: MainState = state.mainState
            when (action) {
                is IntroAction.Load -> mainState =
                    mainState.copy(
                        auction = null,
                        liveStreamState = null,
                        isIntroAccepted = false
                    )
                is IntroAction.Loaded -> {
                    // Whether the user has already bought tickets is passed into the live-stream
                    // state built from the auction.
                    val tix = mainState.boughtTicketsCount > 0
                    mainState = mainState.copy(
                        auction = action.auction,
                        user = action.user,
                        liveStreamState = LiveStreamState.fromAuction(action.auction, tix)
                    )
                    introState = createIntroState(action.auction, action.bids, action.user)
                }
                is IntroAction.End -> {
                    val tix = mainState.boughtTicketsCount > 0
                    // An intro that was not completed leaves MainState without an auction.
                    // Otherwise the intro's auction is used, with MainState's auction as a
                    // fallback.
                    val auction = when {
                        !action.isCompleted -> null
                        introState?.auction != null -> introState.auction
                        else -> mainState.auction
                    }
                    // No auction means no live-stream state.
                    val pushState = auction?.let {
                        LiveStreamState.fromAuction(
                            it,
                            tix
                        )
                    }
                    mainState = mainState.copy(
                        auction = auction,
                        user = introState?.user ?: mainState.user,
                        liveStreamState = pushState,
                        isIntroAccepted = action.isCompleted,
                        buyTickets = action.buyTickets
                    )
                    introState = null
                }
                IntroAction.Cancel -> {
                    mainState =
                        MainState.defaultState()
                    introState = null
                }
                is IntroAction.Error -> introState = null
                is IntroAction.LoadFromUri, is IntroAction.LoadFromNotification -> {
                }
                IntroAction.Notifications.Enable -> {
                }
                IntroAction.Notifications.Enabled -> {
                    // The safe-call copy does nothing when no intro is in progress, so these
                    // notification results are dropped.
                    introState = introState?.copy(isPushEnabled = true)
                }
                is IntroAction.Notifications.Error -> {
                    introState = introState?.copy(isPushEnabled = false)
                }
                is IntroAction.UpdateUser -> introState = introState?.copy(user = action.user)
            }
            return state.copy(
                mainState = mainState,
                introState = introState
            )
        }
    }
}
