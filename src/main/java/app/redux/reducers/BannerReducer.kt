/*
 * Turns timer, connectivity and banner actions into a new topBannerState and leaves the rest of
 * AppState as it was. Each of the three reducers matches one action family and copies the banner
 * state rather than changing it, and all three are joined into topBannerReducer. A finalize action
 * is the only one that sets the isAuctionFinalized flag. Timer start, timer stop and banner
 * updates clear it, while sync and connectivity updates leave it alone.
 */
package app.redux.reducers

import app.state.AppState
import com.rendarel.android.redux.actions.BannerAction
import com.rendarel.android.redux.actions.InternetConnectivityAction
import com.rendarel.android.redux.actions.TimerAction
import com.rendarel.android.redux.states.BannerInternetStatus
import com.rendarel.android.redux.states.BannerStatus
import app.store2.combineReducers
import redux.core.TypedReducer

val timerReducer: TypedReducer<AppState, TimerAction> =
    TypedReducer(true, TimerAction::class) { state, action ->
        var bannerState = state.topBannerState
        when (action) {
            is TimerAction.Start -> {
                // All three timer fields come straight from the action, and nothing here checks
                // that the end time is after the start time.
                bannerState =
                    bannerState.copy(
                        status = BannerStatus.TIMER,
                        timerRemaining = action.remaining,
                        timerStartTime = action.startTime,
                        timerEndTime = action.endTime,
                        isAuctionFinalized = false,
                    )
            }

            TimerAction.Stop -> {
                // Stop zeroes every timer field and sets NOP, so the banner holds no timer data
                // afterwards.
                bannerState =
                    bannerState.copy(
                        status = BannerStatus.NOP,
                        timerRemaining = 0L,
                        timerStartTime = 0L,
                        timerEndTime = 0L,
                        isAuctionFinalized = false,
                    )
            }

            TimerAction.Finalize -> {
                // Finalize changes only the status and the flag, and the timer fields keep the
                // values that Start last set.
                bannerState =
                    bannerState.copy(
                        status = BannerStatus.AUCTION_ENDED,
                        isAuctionFinalized = true,
                    )
            }

            // Sync matches but changes nothing, and the reducer still returns a copy of AppState
            // with the same banner state.
            TimerAction.Sync -> {
                // no-op
            }
        }
        state.copy(topBannerState = bannerState)
    }

val internetReducer: TypedReducer<AppState, InternetConnectivityAction> =
    TypedReducer(true, InternetConnectivityAction::class) { state, action ->
        var bannerState = state.topBannerState
        when (action) {
            is InternetConnectivityAction.Update -> {
                // A disconnect wins over everything else. Otherwise the auction timer in mainState
                // decides: with timerRemaining 30 the banner shows TIMER, while a null auction
                // counts as 0 and the previous status is kept. The new internet status is stored
                // in every case.
                val status =
                    when {
                        action.status == BannerInternetStatus.DISCONNECTED -> {
                            BannerStatus.CONNECTIVITY
                        }

                        (state.mainState.auction?.timerRemaining ?: 0) > 0 -> {
                            BannerStatus.TIMER
                        }

                        else -> bannerState.status
                    }
                bannerState =
                    bannerState.copy(
                        status = status,
                        internetStatus = action.status,
                    )
            }
        }
        state.copy(topBannerState = bannerState)
    }

val bannerReducer: TypedReducer<AppState, BannerAction> =
    TypedReducer(true, BannerAction::class) { state, action ->
        val bannerState = state.topBannerState
        // Unlike the other two reducers, this one returns the copied state directly from the when
        // branch. It sets the status that the action carries and clears the finalized flag.
        when (action) {
            is BannerAction.Update -> {
                state.copy(
                    topBannerState =
                        bannerState.copy(
                            status = action.bannerStatus,
                            isAuctionFinalized = false,
                        ),
                )
            }
        }
    }

val topBannerReducer =
    combineReducers(
        bannerReducer,
        timerReducer,
        internetReducer,
    )
