/*
 * Contract for fetching one puzzle, as a Lot, by auction id and puzzle id.
 */
package com.rendarel.android.data

import com.rendarel.android.data.models.local.Lot

interface PuzzleRepository {
    suspend fun getPuzzle(auctionId: Int, puzzleId: Int): Result<Lot>
}
