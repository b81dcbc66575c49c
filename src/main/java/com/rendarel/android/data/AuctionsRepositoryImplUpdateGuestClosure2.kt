/*
 * Saves a guest's data for an auction. It serializes the local guest with Gson, adds the auction
 * and flag fields, and posts the JSON string. On success, the data object is mapped through
 * RemoteAuctionGuest. A 400 becomes a RendarelException: code -122 with a message when data.error
 * has an email entry, otherwise -123 with a LinkGuestBidder payload. Anything else becomes a
 * RuntimeException.
 */
package com.rendarel.android.data

import com.rendarel.android.data.models.local.AuctionGuest
import com.rendarel.android.data.models.remote.LinkGuestBidder
import com.rendarel.android.data.models.remote.RemoteAuctionGuest
import com.rendarel.android.objects.RendarelException

import org.json.JSONObject

/**
 * Saves the guest's data for an auction.
 */
class AuctionsRepositoryImplUpdateGuestClosure2(
    private val repository: AuctionsRepositoryImpl,
    private val auctionGuest: AuctionGuest,
    private val auctionId: Int
) : suspend () -> AuctionGuest {

    override suspend fun invoke(): AuctionGuest {
        val strModel = JSONObject(repository.gson.toJson(auctionGuest)).apply {
            put("auctionId", auctionId.toString())
            // put replaces any value Gson wrote under these keys, so the request carries the
            // numbers 1 or 0 for both flags.
            put("isCheckedin", if (auctionGuest.isCheckedin) 1 else 0)
            put("isBidder", if (auctionGuest.isBidder) 1 else 0)
        }

        val raw = repository.networkAuctions.updateGuestAsync(strModel.toString()).await()
        val resp = JSONObject(raw)
        // A missing statusCode reads as 0 and a missing success as false, so such a reply ends in
        // the RuntimeException branch.
        val code = resp.optInt("statusCode")
        val success = resp.optBoolean("success")
        val data = resp.optJSONObject("data")

        if (success) return repository.gson.fromJson(data.toString(), RemoteAuctionGuest::class.java).toLocal()

        when (code) {
            400 -> {

                if (data
                        .has("error") && data
                        .optJSONObject("error").has("email")) {

                    val msg = data.optString("message")

                    throw RendarelException().apply {
                        this.code = -122
                        this.message = msg
                    }

                } else {
                    // Any other 400 is treated as a link candidate, and the whole data object is
                    // mapped to LinkGuestBidder.
                    val bidder = repository.gson.fromJson(data.toString(), LinkGuestBidder::class.java)

                    throw RendarelException().apply {
                        this.code = -123
                        this.payload = bidder
                    }
                }
            }

            else -> throw RuntimeException("Unknown error while updating guest:\n $raw")
        }
    }
}
