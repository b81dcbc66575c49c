/*
 * Keeps mainState.favorites, a set of lot ids, in step with favorite actions. A successful load
 * replaces the whole set, and add or remove changes a single id. Load start and toggle match but
 * leave state as it was. Both reducers are joined into favoritesReducer.
 */
package app.redux.reducers

import app.state.AppState
import com.rendarel.android.redux.actions.FavoriteAction
import app.store2.combineReducers
import redux.core.TypedReducer

val loadReducer =
    TypedReducer<AppState, FavoriteAction.Load>(true, FavoriteAction.Load::class) { state, action ->
        var mainState = state.mainState
        when (action) {
            is FavoriteAction.Load.Start -> {
                // no-op
            }

            is FavoriteAction.Load.Success -> {
                // The new set is built only from the loaded lots, so earlier ids are dropped.
                // Repeated ids collapse, so lots with ids 3, 3 and 7 give {3, 7}.
                mainState =
                    mainState.copy(
                        favorites = action.favorites.map { lot -> lot.id }.toSet(),
                    )
            }
        }
        state.copy(mainState = mainState)
    }

val changeReducer =
    TypedReducer<AppState, FavoriteAction.Change>(true, FavoriteAction.Change::class) { state, action ->
        var mainState = state.mainState
        when (action) {
            is FavoriteAction.Change.Toggle -> {
                // no-op
            }

            is FavoriteAction.Change.AddFavorite -> {
                mainState =
                    mainState.copy(
                        favorites = mainState.favorites.addFavorite(action.lotId),
                    )
            }

            is FavoriteAction.Change.RemoveFavorite -> {
                mainState =
                    mainState.copy(
                        favorites = mainState.favorites.removeFavorite(action.lotId),
                    )
            }
        }
        state.copy(mainState = mainState)
    }

val favoritesReducer =
    combineReducers(
        loadReducer,
        changeReducer,
    )

/**
 * Works on a mutable copy, so the previous state's set is not changed. Adding an id that is
 * already present gives an equal set.
 */
private fun Set<Int>.addFavorite(lotId: Int): Set<Int> {
    return this.toMutableSet()
        .apply {
            add(lotId)
        }
}

/**
 * Removing an id that is not present returns an unchanged copy rather than failing.
 */
private fun Set<Int>.removeFavorite(lotId: Int): Set<Int> {
    return this.toMutableSet()
        .apply {
            remove(lotId)
        }
}
