/*
 * Loads a puzzle from PuzzleApi, awaits the deferred reply, converts it with toLocal and wraps it
 * in result on the background context from the executors.
 */
package com.rendarel.android.data

import com.rendarel.android.data.models.local.Lot
import com.rendarel.android.data.network.api_services.PuzzleApi

class PuzzleRepositoryImpl(
    private val api: PuzzleApi,
    executors: AppExecutors = AppExecutorsImpl()
) : PuzzleRepository {

    private val bgContext = executors.bg()

    override suspend fun getPuzzle(auctionId: Int, puzzleId: Int): Result<Lot> = result(bgContext) {
        api.getPuzzle(auctionId, puzzleId).await().toLocal()
    }

}
