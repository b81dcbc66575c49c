/*
 * Fetches the help list from HelpApi on a background context taken from the executors, returning
 * the awaited reply inside result.
 */
package com.rendarel.android.data

import com.rendarel.android.data.models.local.Help
import com.rendarel.android.data.network.api_services.HelpApi

class HelpRepositoryImpl(
        val helpApi: HelpApi,
        val appExecutors: AppExecutors = AppExecutorsImpl()
) : HelpRepository {
    private val bgContext = appExecutors.bg()

    override suspend fun getHelp(): Result<List<Help>> = result(bgContext) {
        helpApi.getHelpListAsync().await()
    }
}
