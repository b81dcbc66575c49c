/*
 * Holds lot details state: a list of Int lots, the current index into it, tabs and bid histories
 * by Int key, and two loading flags.
 */
package app.state2

import com.rendarel.android.data.models.local.Bid
import com.rendarel.android.screens.lotdetails.adapter.LotDataTab

data class LotsDetailsState(
    val lots: List<Int>,
    val currentLotIndex: Int,
    val tabs: Map<Int, LotDataTab>,
    val bidsHistory: Map<Int, List<Bid>>,
    val isBidsLoading: Boolean,
    val showBlockingProgress: Boolean
) {
    companion object {
        /**
         * The current index starts at -1, which points at no entry of the empty list.
         */
        fun defaultState() = LotsDetailsState(
            listOf(),
            -1,
            mapOf(),
            mapOf(),
            false,
            false
        )
    }
}
