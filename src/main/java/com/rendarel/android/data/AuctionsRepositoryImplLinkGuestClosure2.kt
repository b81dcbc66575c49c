/*
 * Sends a request to link a guest to a bidder and returns the resulting bidder and guest as local
 * models. Fields are built from the link model, empty ones are dropped, the rest are posted, and a
 * reply without success becomes a RuntimeException.
 */
package com.rendarel.android.data

import com.rendarel.android.data.models.local.User
import com.rendarel.android.data.models.local.AuctionGuest
import com.rendarel.android.data.models.remote.LinkGuestBidder

/**
 * Links a guest to a bidder; only non-empty fields are sent.
 */
class AuctionsRepositoryImplLinkGuestClosure2(
    private val repository: AuctionsRepositoryImpl,
    private val linkModel: LinkGuestBidder
) : suspend () -> Pair<User, AuctionGuest> {

    override suspend fun invoke(): Pair<User, AuctionGuest> {

        val fields = mapOf(
            "selectedGuest" to linkModel.selectedGuest.toString(),
            "selectedBidder" to linkModel.selectedBidder.toString(),
            "selectedEmail" to (linkModel.selectedEmail ?: ""),
            "selectedPaddle" to linkModel.selectPaddle().toString(),
            "selectedPhone" to (linkModel.selectPhone() ?: "")
        )

        // Empty values are removed, so a null email or phone (mapped to "" above) is left out of
        // the request instead of being sent blank.
        val fieldsToSend = fields.filter { (_, v) -> v.isNotEmpty() }

        val response = repository.networkAuctions.linkGuestAsync(fields = fieldsToSend).await()
        if (!response.success) {
            throw RuntimeException("Unknown error while linking guest:\n $response")
        }

        // On success, data, its bidder and its guest must all be present, or !! throws; the pair
        // is bidder first, guest second.
        return response.data!!.bidder!!.toLocal() to response.data!!.guest!!.toLocal()
    }
}
