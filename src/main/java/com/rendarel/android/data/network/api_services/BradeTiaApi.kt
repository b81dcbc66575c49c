/*
 * Retrofit calls for recurring donations: a GET lists them all and a PUT sets one donation's
 * status.
 */
package com.rendarel.android.data.network.api_services

import com.rendarel.android.data.models.remote.RemoteBradeTiaItem

import java.util.ArrayList

import kotlinx.coroutines.Deferred

import okhttp3.ResponseBody

import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Query

interface BradeTiaApi {
    /**
     * A leading slash makes Retrofit resolve this path from the host root, dropping any path in
     * the base URL.
     */
    @PUT("/donationrecurring/status")
    fun changeDonationStatusAsync(@Query("id") dId: Long,
                                  @Query("status") dNewStatus: Int): Deferred<ResponseBody>

    @GET("/donationrecurring/index")
    fun getAllDonationsAsync(): Deferred<ArrayList<RemoteBradeTiaItem>>
}
