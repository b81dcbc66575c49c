package com.rendarel.android.data.network.api_services

import com.rendarel.android.data.Result
import com.rendarel.android.data.models.local.Auction
import com.rendarel.android.data.models.local.Guest
import com.rendarel.android.data.models.local.Lot
import com.rendarel.android.data.models.local.User
import com.rendarel.android.data.models.remote.SendInviteResponse

/**
 * Sharing: auction and lot links (Branch deep links, offered through the system share sheet) and
 * the ticket invitation of a guest (sent by the server).
 */
interface BranchShareApi {
    suspend fun shareAuction(auction: Auction?, user: User?)

    suspend fun shareLot(auction: Auction?, lot: Lot?, user: User?)

    suspend fun shareGuestTicket(guest: Guest?, auction: Auction?, user: User?): Result<SendInviteResponse>
}
