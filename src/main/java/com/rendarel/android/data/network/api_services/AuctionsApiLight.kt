/*
 * Repeats the auction/index/{auctionId} and auction/list calls of AuctionsApi with the same paths,
 * so both interfaces reach the same endpoints.
 */
package com.rendarel.android.data.network.api_services

import com.rendarel.android.data.models.remote.RemoteAuction

import kotlinx.coroutines.Deferred

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.QueryMap

/**
 * The auction calls that work before login ("auth" scope).
 */
interface AuctionsApiLight {
    @GET("auction/index/{auctionId}")
    fun getAuctionAsync(@Path("auctionId") id: Int): Deferred<RemoteAuction>

    @GET("auction/list")
    fun getAuctionsAsync(@QueryMap query: Map<String, String>): Deferred<List<RemoteAuction>>
}
