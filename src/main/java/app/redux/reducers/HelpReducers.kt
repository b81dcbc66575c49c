/*
 * Puts loaded help content into AppState. Only Success replaces state.help. Start and Failed keep
 * the current value, so a failed reload leaves the earlier content in place.
 */
package app.redux.reducers

import app.state.AppState
import com.rendarel.android.redux.actions.HelpAction
import redux.core.TypedReducer

internal object HelpReducers {

    val helpReducer = TypedReducer(
        true,
        HelpAction.Load::class,
        HelpFunction
    )

    private object HelpFunction : Function2<AppState, HelpAction.Load, AppState> {
        override fun invoke(state: AppState, action: HelpAction.Load): AppState {
            val help = when (action) {
                is HelpAction.Load.Start -> state.help
                is HelpAction.Load.Success -> action.help
                is HelpAction.Load.Failed -> state.help
            }

            return state.copy(help = help)
        }
    }
}
