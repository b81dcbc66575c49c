/*
 * Toggles the favorite state of one lot and returns the service's response as is, without mapping
 * it to a local model.
 */
package com.rendarel.android.data

import com.rendarel.android.data.models.FavoriteToggleResponse

class AuctionsRepositoryImplToggleFavoriteClosure2(
    private val repository: AuctionsRepositoryImpl,
    private val lotId: Int
) : suspend () -> FavoriteToggleResponse {

    override suspend fun invoke(): FavoriteToggleResponse {
        return repository.networkAuctions.toggleFavoriteAsync(lotId).await()
    }
}
