/*
 * A single Retrofit GET loads a RemoteLot for an auction, with auctionId in the path and puzzleId
 * as a query.
 */
package com.rendarel.android.data.network.api_services

import com.rendarel.android.data.models.remote.RemoteLot

import kotlinx.coroutines.Deferred

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface PuzzleApi {
    @GET("publicauction/puzzle/{auctionId}")
    fun getPuzzle(@Path("auctionId") auctionId: Int, @Query("puzzleId") puzzleId: Int): Deferred<RemoteLot>
}
