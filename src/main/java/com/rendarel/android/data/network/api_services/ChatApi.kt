/*
 * Fetches one auction's chat configuration, with the auction id in the path.
 */
package com.rendarel.android.data.network.api_services

import com.rendarel.android.data.models.local.TwilioConfigs

import kotlinx.coroutines.Deferred

import retrofit2.http.GET
import retrofit2.http.Path

interface ChatApi {
    @GET("chat/token/{auctionId}")
    fun getTwilioConfigsAsync(@Path("auctionId") auctionId: Int): Deferred<TwilioConfigs>
}
