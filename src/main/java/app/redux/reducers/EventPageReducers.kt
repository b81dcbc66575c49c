/*
 * Handles event-page actions by setting or clearing the single eventPageUrl field of AppState. A
 * success action for a donation URL or a puzzle URL stores that action's url, and ClearPreparedUrl
 * resets the field to null. The field therefore holds the most recently prepared URL until it is
 * cleared. Each handler is wrapped by its action class, and the three are combined into one
 * reducer returned by getReducer.
 */
package app.redux.reducers

import app.state.AppState
import app.store2.combineReducers
import com.rendarel.android.redux.actions.EventPageAction
import redux.core.TypedReducer

object EventPageReducers {

    fun getReducer() = reducer

    private val prepareDonationUrlReducer =
        TypedReducer(
            true,
            EventPageAction.PrepareDonationUrl.Success::class,
            PrepareDonationUrlReducer
        )

    private val preparePuzzleUrlReducer =
        TypedReducer(
            true,
            EventPageAction.PreparePuzzleUrl.Success::class,
            PreparePuzzleUrlReducer
        )

    private val clearPreparedUrlReducer =
        TypedReducer(
            true,
            EventPageAction.ClearPreparedUrl::class,
            ClearPreparedUrlReducer
        )

    /**
     * This is declared after the three wrapped reducers because object properties initialize in
     * declaration order. If it were moved above them, it would receive uninitialized values.
     */
    private val reducer =
        combineReducers(
            prepareDonationUrlReducer,
            preparePuzzleUrlReducer,
            clearPreparedUrlReducer
        )

    private object ClearPreparedUrlReducer : (AppState, EventPageAction.ClearPreparedUrl) -> AppState {
        override fun invoke(
            state: AppState,
            action: EventPageAction.ClearPreparedUrl
        ): AppState {
            // This returns a copy and leaves the incoming state unchanged, which the donation and
            // puzzle handlers also do.
            return state.copy(eventPageUrl = null)
        }
    }

    private object PreparePuzzleUrlReducer : (AppState, EventPageAction.PreparePuzzleUrl.Success) -> AppState {
        override fun invoke(
            state: AppState,
            action: EventPageAction.PreparePuzzleUrl.Success
        ): AppState {
            return state.copy(eventPageUrl = action.url)
        }
    }

    private object PrepareDonationUrlReducer :
        (AppState, EventPageAction.PrepareDonationUrl.Success) -> AppState {

        override fun invoke(
            state: AppState,
            action: EventPageAction.PrepareDonationUrl.Success
        ): AppState {
            return state.copy(eventPageUrl = action.url)
        }
    }
}
