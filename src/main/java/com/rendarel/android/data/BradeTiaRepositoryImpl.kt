/*
 * Runs each BradeTiaApi call on the background context from AppExecutors and wraps the outcome in
 * a Result. Fetched donations are mapped to local items in a mutable list, and status changes
 * report success as a Boolean.
 */
package com.rendarel.android.data

import com.rendarel.android.data.models.local.BradeTiaItem
import com.rendarel.android.data.network.api_services.BradeTiaApi

/**
 * Every BradeTiaApi member is delegated to api, so getAllDonationsAsync and
 * changeDonationStatusAsync resolve there.
 */
class BradeTiaRepositoryImpl (
    api: BradeTiaApi,
    executors: AppExecutors = AppExecutorsImpl()
) : BradeTiaRepository, BradeTiaApi by api {

    private val bgContext = executors.bg()

    override suspend fun getAll() = bgContext.result {
        getAllDonationsAsync().await().map { it.toLocal() }.toMutableList()
    }

    override suspend fun activateDonationsAsync(id: Long) = bgContext.result {
        // Any response text containing "true" counts as success; a thrown error ends up in the
        // Result's error field instead.
        changeDonationStatusAsync(id, BradeTiaItem.Status.ACTIVE.intCode).await().string().contains("true")
    }

    override suspend fun pauseDonationsAsync(id: Long) = bgContext.result {
        changeDonationStatusAsync(id, BradeTiaItem.Status.PAUSED.intCode).await().string().contains("true")
    }
}
