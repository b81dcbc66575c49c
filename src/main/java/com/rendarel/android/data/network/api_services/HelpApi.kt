/*
 * Fetches the help entries from content/help as a list.
 */
package com.rendarel.android.data.network.api_services

import com.rendarel.android.data.models.local.Help

import kotlinx.coroutines.Deferred

import retrofit2.http.GET

interface HelpApi {
    @GET("content/help")
    fun getHelpListAsync(): Deferred<List<Help>>
}
