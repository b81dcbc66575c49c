/*
 * Reduces a MainAction into a new AppState by updating up to five sub-states: main, search, lot
 * details, top banner and tickets. Each sub-state is copied into a local, the matching branch
 * replaces only the ones it needs, and one final copy writes all five back. Sub-states a branch
 * leaves alone are returned unchanged. The bid and auction update actions reuse the auction, bids
 * and user already held in mainState, so they do nothing until mainState.auction is non-null.
 */
package app.redux.reducers

import app.state.AppState
import app.state2.LotsDetailsState
import app.state2.SearchState
import app.state2.TicketsState
import app.state2.TopBannerState
import com.rendarel.android.data.models.AuctionStatus
import com.rendarel.android.redux.actions.MainAction
import com.rendarel.android.redux.states.BannerStatus
import com.rendarel.android.redux.states.MainState

object MainStateReducer : (AppState, MainAction) -> AppState {

    override fun invoke(state: AppState, action: MainAction): AppState {

        // Locals start as the current sub-states, so a branch that never reassigns one returns it
        // as it was.
        var mainState = state.mainState
        var searchState = state.searchState
        var lotDetailsState = state.lotsState
        var topBannerState = state.topBannerState
        var dashboardState = state.ticketsState

        when (action) {
            is MainAction.StartSession -> {
                val auction = action.auction
                val bids = action.bids

                topBannerState = applyTimerState(topBannerState, auction)

                // StartSession takes its user from the action, while the update branches below
                // reuse mainState.user.
                mainState = lotBidsList(auction, bids, action.user, mainState)

                dashboardState = reduceDashboardState(auction, dashboardState, bids)
            }

            MainAction.BidUpdateReceived -> {
                // The bid list is rebuilt from the values of the stored bids map, not taken from
                // the action.
                val bids = mainState.bids.values.toList()
                val auction = mainState.auction

                // With no stored auction, this action leaves every sub-state unchanged.
                if (auction != null) {
                    dashboardState = reduceDashboardState(auction, dashboardState, bids)
                    mainState = lotBidsList(auction, bids, mainState.user, mainState)
                }
            }

            is MainAction.Progress ->
                mainState = mainState.copy(blockingProgressVisible = action.progressVisibility)

            // Resets all five sub-states to their defaults; AppState fields outside the final
            // copy, such as menuState, are kept.
            MainAction.EndSession -> {
                // clear global states
                searchState = SearchState.defaultState()
                lotDetailsState = LotsDetailsState.defaultState()
                topBannerState = TopBannerState.defaultState()
                dashboardState = TicketsState.defaultState()

                mainState = MainState.defaultState()
            }

            is MainAction.Donate, is MainAction.DonateItem, is MainAction.ReloadAuction.Start, is MainAction.ReloadBids.Start -> {
            }

            is MainAction.ReloadAuction.Success -> {
                val auction = action.auction
                val bids = action.bids

                topBannerState = applyTimerState(topBannerState, auction)

                dashboardState = reduceDashboardState(auction, dashboardState, bids)
                // action.bids is the same list as bids above, so the tickets state and main state
                // are built from the same data.
                mainState = lotBidsList(auction, action.bids, action.user, mainState)
            }

            is MainAction.ReloadBids.Success -> {
                // Only the bids map is replaced here; the banner, tickets state and lot lists are
                // not recomputed until a later update action.
                val bidsById = bidsById(action.bids)
                mainState = mainState.copy(bids = bidsById)
            }
            MainAction.TicketsOpened -> {
                mainState = mainState.copy(newPurchases = false, buyTickets = false)
            }

            MainAction.AuctionUpdateReceived -> {
                val auction = mainState.auction

                if (auction != null) {
                    // The auction's remaining time is widened to Long and passed with the current
                    // banner state to clampToRemaining.
                    val timerTicks = clampToRemaining(topBannerState, auction.timerRemaining.toLong())
                    val timerStartTime = auction.timerStartTime
                    val timerEndTime = auction.timerEndTime

                    // The banner status only ever moves to EXTENDED here; any other auction status
                    // keeps the previous banner status.
                    val banner = topBannerState.copy(
                        status = if (auction.status == AuctionStatus.EXTENDED) BannerStatus.EXTENDED else topBannerState.status,
                        timerRemaining = timerTicks,
                        timerStartTime = timerStartTime,
                        timerEndTime = timerEndTime
                    )
                    topBannerState = banner

                    val bids = mainState.bids.values.toList()
                    dashboardState = reduceDashboardState(auction, dashboardState, bids)
                    mainState = lotBidsList(auction, bids, mainState.user, mainState)
                }
            }
            is MainAction.ReloadBids.Error -> {

            }

            MainAction.CheckUnpaidInvoices -> {

            }
            MainAction.MarkWinningBidsPurchased -> {
                mainState = resetBids(mainState)
            }
        }

        // Fields of AppState not listed here keep their current values.
        return state.copy(
            mainState = mainState,
            searchState = searchState,
            lotsState = lotDetailsState,
            topBannerState = topBannerState,
            ticketsState = dashboardState,
        )
    }
}
