package com.rendarel.android.data.models.local

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A single piece of a puzzle and its position in the grid.
 */
@Parcelize
data class PuzzlePiece(
    val id: Int,
    val purchaseId: Int = -423,
    val pieceInColumn: Int,
    val pieceInRow: Int,
    val ownerName: String? = null
) : Parcelable
