/*
 * Holds the top banner status, three Long timer values, the internet connection status and an
 * auction finalized flag.
 */
package app.state2

import com.rendarel.android.redux.states.BannerInternetStatus
import com.rendarel.android.redux.states.BannerStatus

data class TopBannerState(
    val status: BannerStatus,
    val timerRemaining: Long,
    val timerStartTime: Long,
    val timerEndTime: Long,
    val internetStatus: BannerInternetStatus,
    val isAuctionFinalized: Boolean
) {
    companion object {
        /**
         * Starts with a NOP status, all timer values at zero, CONNECTED internet status and the
         * auction not finalized.
         */
        fun defaultState() = TopBannerState(
            BannerStatus.NOP, 0L, 0L,
            0L, BannerInternetStatus.CONNECTED, false
        )
    }
}
