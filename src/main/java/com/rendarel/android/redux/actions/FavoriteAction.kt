/*
 * Favorite actions are split into loading and per-lot changes. Loading starts from an auction ID,
 * and its Success defaults to an empty list. Changes each name a single lot ID.
 */
package com.rendarel.android.redux.actions

import com.rendarel.android.data.models.local.Lot

sealed class FavoriteAction {
    sealed class Load : FavoriteAction() {
        data class Start(val auctionId: Int) : Load()
        data class Success(val favorites: List<Lot> = emptyList()) : Load()
    }

    sealed class Change : FavoriteAction() {
        data class Toggle(val lotId: Int) : Change()
        data class AddFavorite(val lotId: Int) : Change()
        data class RemoveFavorite(val lotId: Int) : Change()
    }
}
