/*
 * Places buys, bids and max bids, and reads or removes bid history, through a BidApi that the
 * class implements by delegating to api. Each method runs its work via result on the executors' bg
 * context. The three bid methods build a string body and post it with newBid. They then parse the
 * JSON reply as a RemoteBidError first and a RemoteBid second, and wrap whichever parses in a
 * MultipleTypeResponse. If neither parses, the last exception is wrapped instead. History and
 * max-bid removal convert remote bids to local Bid values with toLocal.
 */
package com.rendarel.android.data

import app.common.util.fromJson
import com.rendarel.android.data.models.BidStatus
import com.rendarel.android.data.models.MultipleTypeResponse
import com.rendarel.android.data.models.local.Bid
import com.rendarel.android.data.models.remote.RemoteBid
import com.rendarel.android.data.models.remote.RemoteBidError
import com.rendarel.android.data.network.api_services.BidApi
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import org.json.JSONObject

class BidRepositoryImpl(
    api: BidApi, executors: AppExecutors = AppExecutorsImpl()
) : BidRepository, BidApi by api {

    /**
     * Taken once at construction and passed to result by every method, so all network work shares
     * this context.
     */
    private val bgContext = executors.bg()

    override suspend fun buy(
        userId: Int, lotId: Int, auctionId: Int, amount: Double, quantity: Int
    ): Result<MultipleTypeResponse<RemoteBidError, RemoteBid>> {
        return result(bgContext) {
            val body = mutableMapOf("userId" to userId.toString(),
                "itemId" to lotId.toString(),
                "amount" to amount.toString(),
                "auctionId" to auctionId.toString())
            // A single-item buy sends no quantity key at all; for example, quantity 3 adds
            // "quantity" to "3".
            if (quantity > 1) {
                body["quantity"] = quantity.toString()
            }
            // The JSONObject is built outside the try blocks, so a reply that is not a JSON object
            // throws out of this block rather than becoming a parseException.
            val jsonObj = JSONObject(newBid(body).await().string())
            // The response is either an error or a bid; try the error shape first.
            try {
                val obj = RemoteBidError::class.java.fromJson(jsonObj)
                // The check is true both when obj is null and when isParseFailed returns true, so
                // either case throws and falls through to the RemoteBid attempt.
                if (obj?.isParseFailed() != false) throw RuntimeException("Can't parse object")
                MultipleTypeResponse<RemoteBidError, RemoteBid>(object1 = obj)
            } catch (e: Exception) {
                try {
                    val obj = RemoteBid::class.java.fromJson(jsonObj)
                    if (obj?.isParseFailed() != false) throw RuntimeException("Can't parse object")
                    MultipleTypeResponse<RemoteBidError, RemoteBid>(object2 = obj)
                } catch (e: Exception) {
                    // Only the exception from the RemoteBid attempt is kept; the one from the
                    // error-shape attempt is dropped.
                    MultipleTypeResponse<RemoteBidError, RemoteBid>(parseException = e)
                }
            }
        }
    }

    override suspend fun doBid(
        userId: Int, lotId: Int, auctionId: Int, amount: Double
    ): Result<MultipleTypeResponse<RemoteBidError, RemoteBid>> {
        return result(bgContext) {
            // Unlike buy, this body is fixed and always carries quantity "1".
            val body = mapOf("userId" to userId.toString(),
                "itemId" to lotId.toString(),
                "amount" to amount.toString(),
                "auctionId" to auctionId.toString(),
                "quantity" to "1")
            val jsonObj = JSONObject(newBid(body).await().string())
            try {
                val obj = RemoteBidError::class.java.fromJson(jsonObj)
                if (obj?.isParseFailed() != false) throw RuntimeException("Can't parse object")
                MultipleTypeResponse<RemoteBidError, RemoteBid>(object1 = obj)
            } catch (e: Exception) {
                try {
                    val obj = RemoteBid::class.java.fromJson(jsonObj)
                    if (obj?.isParseFailed() != false) throw RuntimeException("Can't parse object")
                    MultipleTypeResponse<RemoteBidError, RemoteBid>(object2 = obj)
                } catch (e: Exception) {
                    MultipleTypeResponse<RemoteBidError, RemoteBid>(parseException = e)
                }
            }
        }
    }

    override suspend fun doMaxBid(
        userId: Int, lotId: Int, auctionId: Int, amount: Double, proxyBid: Double
    ): Result<MultipleTypeResponse<RemoteBidError, RemoteBid>> {
        return result(bgContext) {
            val body = mutableMapOf("userId" to userId.toString(),
                "itemId" to lotId.toString(),
                "auctionId" to auctionId.toString())
            // A non-zero proxy bid is sent as a max amount instead of a plain bid.
            if (proxyBid.toRawBits() != 0L) {
                // Comparing raw bits means only positive 0.0 counts as no proxy; -0.0 and NaN take
                // this branch. For example, proxyBid 250.0 sends maxAmount "250.0" with no amount
                // or quantity.
                body["maxAmount"] = proxyBid.toString()
            } else {
                body["amount"] = amount.toString()
                body["quantity"] = "1"
            }
            val jsonObj = JSONObject(newBid(body).await().string())
            try {
                val obj = RemoteBidError::class.java.fromJson(jsonObj)
                if (obj?.isParseFailed() != false) throw RuntimeException("Can't parse object")
                MultipleTypeResponse<RemoteBidError, RemoteBid>(object1 = obj)
            } catch (e: Exception) {
                try {
                    val obj = RemoteBid::class.java.fromJson(jsonObj)
                    if (obj?.isParseFailed() != false) throw RuntimeException("Can't parse object")
                    MultipleTypeResponse<RemoteBidError, RemoteBid>(object2 = obj)
                } catch (e: Exception) {
                    MultipleTypeResponse<RemoteBidError, RemoteBid>(parseException = e)
                }
            }
        }
    }

    override suspend fun lotBidsHistory(lotId: Int): Result<List<Bid>> {
        return result(bgContext) {
            getHistoryBids(lotId).await().filter {
                // Bids whose status is REMOVED, or whose statusReason is CURRENT_WINNER, are
                // dropped before conversion.
                it.status != BidStatus.REMOVED && it.statusReason != BidStatus.CURRENT_WINNER
            }.map {
                it.toLocal()
            }
        }
    }

    override suspend fun removeMaxBid(bid: Bid): Result<Bid> {
        return result(bgContext) {
            // Either !! throws a NullPointerException when the reply lacks data or bid.
            removeMax(bid.id).await().data!!.bid!!.toLocal()
        }
    }

}
