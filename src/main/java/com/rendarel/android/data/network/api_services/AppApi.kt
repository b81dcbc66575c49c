/*
 * Retrofit call that fetches app/version as a Deferred AppVersionResponse.
 */
package com.rendarel.android.data.network.api_services

import com.rendarel.android.data.models.remote.AppVersionResponse

import kotlinx.coroutines.Deferred

import retrofit2.http.GET

interface AppApi {
    @GET("app/version")
    fun getAppVersion(): Deferred<AppVersionResponse>
}
