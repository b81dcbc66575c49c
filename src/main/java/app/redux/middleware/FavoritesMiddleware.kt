/*
 * Handles favorites actions by calling the delegated AuctionsRepository in a coroutine and
 * dispatching the outcome. Loading fetches the favorite lots for an auction, then dispatches
 * Success or passes the failure to handleError. Toggling wraps the repository call in lot progress
 * actions. It turns the returned favorite state into an add or remove action, followed by
 * MainAction.BidUpdateReceived. Neither handler calls next, so the Start and Toggle actions stop
 * here.
 */
package app.redux.middleware

import app.state.AppState
import com.rendarel.android.data.AppExecutors
import com.rendarel.android.data.AuctionsRepository
import com.rendarel.android.redux.actions.FavoriteAction
import com.rendarel.android.redux.actions.LotAction
import com.rendarel.android.redux.actions.MainAction
import kotlinx.coroutines.launch
import redux.core.TypedMiddleware

class FavoritesMiddleware(private val repository: AuctionsRepository, executors: AppExecutors) : AuctionsRepository by repository, BaseMiddleware<AppState>(executors) {

    private val loadFavoritesMiddleware = TypedMiddleware<AppState, FavoriteAction.Load.Start>(false, FavoriteAction.Load.Start::class) { store, action, _ ->
        launch {
            favoriteLots(action.auctionId)
                    .withResult({
                        store.dispatch(FavoriteAction.Load.Success(it))
                    }, {
                        handleError(store, it, action)
                    })
        }
    }

    private val toggleFavoriteMiddleware = TypedMiddleware<AppState, FavoriteAction.Change.Toggle>(false, FavoriteAction.Change.Toggle::class) { store, action, _ ->
        launch {
            store.dispatch(LotAction.Change.Progress(true))

            toggleFavorite(action.lotId)
                    .withResult({
                        if(it.isFavorite) store.dispatch(FavoriteAction.Change.AddFavorite(action.lotId))
                        else store.dispatch(FavoriteAction.Change.RemoveFavorite(action.lotId))

                        store.dispatch(MainAction.BidUpdateReceived)
                    }, {
                        handleError(store, it, action)
                    })

            // This runs after either callback of withResult, so the progress flag set above is
            // cleared after an error as well.
            store.dispatch(LotAction.Change.Progress(false))
        }
    }

    override val handlers: List<TypedMiddleware<AppState, out FavoriteAction>>
        get() = listOf(loadFavoritesMiddleware, toggleFavoriteMiddleware)
}
