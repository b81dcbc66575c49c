/*
 * Reads an auction's ending timer: the network service returns a JSON string, and its time field
 * becomes the Long result.
 */
package com.rendarel.android.data

import org.json.JSONObject

class AuctionsRepositoryImplGetEndingTimerClosure2(
    private val repository: AuctionsRepositoryImpl,
    private val auctionId: Int
) : suspend () -> Long {

    override suspend fun invoke(): Long =
        repository.networkAuctions.getAuctionEndingTimerAsync(auctionId).await().let {
            // optLong gives 0 when time is missing or not numeric, while malformed JSON makes the
            // JSONObject constructor throw JSONException.
            JSONObject(it).optLong("time")
        }
}
