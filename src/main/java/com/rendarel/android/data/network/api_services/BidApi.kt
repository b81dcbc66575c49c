/*
 * Retrofit calls for bidding: placing a bid from form fields, reading an item's bid history, and
 * removing a max bid.
 */
package com.rendarel.android.data.network.api_services

import com.rendarel.android.data.models.remote.RemoteBid
import com.rendarel.android.data.models.remote.RemoteBidResponse

import kotlinx.coroutines.Deferred

import okhttp3.ResponseBody

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface BidApi {
    /** Bid, max bid (maxAmount) or buy now; answers a RemoteBid or a RemoteBidError. */
    @FormUrlEncoded
    @POST("bid/create")
    fun newBid(@FieldMap params: Map<String, String>): Deferred<ResponseBody>

    /**
     * The item id goes in the path, and the history comes back as a list.
     */
    @GET("bid/history/{itemId}")
    fun getHistoryBids(@Path("itemId") lotId: Int): Deferred<List<RemoteBid>>

    /**
     * The bid id is a Long path segment, and the POST has no body.
     */
    @POST("bid/removemax/{bidId}")
    fun removeMax(@Path("bidId") bidId: Long): Deferred<RemoteBidResponse>
}
