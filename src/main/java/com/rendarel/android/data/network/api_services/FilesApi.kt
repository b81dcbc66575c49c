/*
 * Retrofit calls for the tutorial list and for downloading a video file.
 */
package com.rendarel.android.data.network.api_services

import com.rendarel.android.data.models.remote.RemoteTutorialItem

import kotlinx.coroutines.Deferred

import okhttp3.ResponseBody

import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

interface FilesApi {
    @GET("content/tutorials")
    fun getTutorialsAsync(): Deferred<List<RemoteTutorialItem>>

    @Streaming
    @GET
    fun getVideoFileAsync(@Url url: String): Deferred<ResponseBody>
}
