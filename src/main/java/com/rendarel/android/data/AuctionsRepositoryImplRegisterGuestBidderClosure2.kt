/*
 * Registers a guest as a bidder for an auction and turns the raw JSON reply into either a local
 * guest or a typed exception. Two maps are sent: identifiers, and the guest's profile fields with
 * nulls replaced by empty strings. The reply is read by hand with org.json. On success, data.guest
 * goes through Gson into RemoteAuctionGuest. A 400 whose data has selectedEmail becomes a
 * RendarelException with code -124 carrying a LinkGuestBidder. Any other failure becomes a
 * RuntimeException.
 */
package com.rendarel.android.data

import com.rendarel.android.data.models.local.AuctionGuest
import com.rendarel.android.data.models.remote.LinkGuestBidder
import com.rendarel.android.data.models.remote.RemoteAuctionGuest
import com.rendarel.android.objects.RendarelException

import org.json.JSONObject

/**
 * Registers a guest bidder for an auction.
 */
class AuctionsRepositoryImplRegisterGuestBidderClosure2(
    private val repository: AuctionsRepositoryImpl,
    private val guest: AuctionGuest,
    private val auctionKey: String,
    private val auctionId: Int
) : suspend () -> AuctionGuest {

    override suspend fun invoke(): AuctionGuest {

        val fields = mapOf(
            "guid" to guest.guid,
            "id" to auctionKey,
            "auctionId" to "$auctionId"
        )

        // no-cell is "1" when the phone is null or empty and "0" otherwise; send-pin is always
        // "0".
        val fieldsObject = mapOf(
            "userAddressCountryId" to (guest.countryCode ?: ""),
            "no-cell" to if (guest.phone.isNullOrEmpty()) "1" else "0",
            "firstName" to (guest.firstName ?: ""),
            "lastName" to (guest.lastName ?: ""),
            "send-pin" to "0",
            "userCellPhone1" to (guest.phone ?: ""),
            "userSecondaryCountryId" to "",
            "email" to (guest.email ?: ""),
            "userCellPhone2" to ""
        )

        val raw = repository.networkAuctions.registerGuestBidderAsync(fields, fieldsObject).await()
        val jsonObj = JSONObject(raw)

        // Missing keys read as false and 0, so a reply without them falls to the unknown-error
        // branch.
        val success = jsonObj.optBoolean("success")
        val code = jsonObj.optInt("statusCode")

        if (success) {
            // all as expected
            val c = jsonObj.optJSONObject("data").optJSONObject("guest")
            val rawGuest = repository.gson.fromJson(c.toString(), RemoteAuctionGuest::class.java)
            return rawGuest.toLocal()

        } else {

            when (code) {

                400 -> {

                    val payload = jsonObj.optJSONObject("data")

                    if (payload.has("selectedEmail")) {
                        // a matching bidder was found; the payload describes the link candidate

                        val linkGuestModel = repository.gson.fromJson(
                            payload.toString(),
                            LinkGuestBidder::class.java
                        )

                        throw RendarelException().apply {
                            this.code = -124
                            this.payload = linkGuestModel
                        }

                    } else {

                        val message = payload.optString("message")
                        // Without selectedEmail, data.message becomes the exception text, or an
                        // empty string if it is absent.
                        throw RuntimeException(message)
                    }
                }

                else -> {
                    // unknown action
                    throw RuntimeException("Unknown error while registering guest:\n $raw")
                }
            }
        }
    }
}
