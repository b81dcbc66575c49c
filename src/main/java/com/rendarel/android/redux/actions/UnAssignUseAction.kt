/*
 * Unassign actions keyed by auction id, with success and error results and a confirm step holding
 * a nullable auction.
 */
package com.rendarel.android.redux.actions

import com.rendarel.android.data.models.local.Auction

sealed class UnAssignUseAction {
    data class Start(val auctionId: Int) : UnAssignUseAction()

    data class Success(val auctionId: Int) : UnAssignUseAction()

    data class Error(val error: Throwable) : UnAssignUseAction()

    data class Confirm(val auction: Auction?) : UnAssignUseAction()
}
