/*
 * Load carries an auction id with puzzle ids; FindPuzzles carries nothing.
 */
package com.rendarel.android.redux.actions

sealed class PuzzleAction {
    data class Load(
            val auctionId: Int,
            val ids: List<Int>
    ) : PuzzleAction()

    object FindPuzzles : PuzzleAction()
}
