/*
 * Maps a remote puzzle piece to the local PuzzlePiece, keeping its grid position and owner.
 */
package com.rendarel.android.data.models.remote

import com.rendarel.android.data.models.local.PuzzlePiece

data class RemotePuzzlePiece(
    val id: Int,
    val purchaseId: Int?,
    val pieceInColumn: Int,
    val pieceInRow: Int,
    val ownerName: String? =null
) {
    /**
     * Only a null purchaseId is changed; every other field is copied as it stands.
     */
    fun toLocal() = PuzzlePiece(
        id = id,
        // -423 marks a piece without a purchase
        purchaseId = purchaseId?:-423,
        pieceInColumn = pieceInColumn,
        pieceInRow = pieceInRow,
        ownerName = ownerName
    )
}
