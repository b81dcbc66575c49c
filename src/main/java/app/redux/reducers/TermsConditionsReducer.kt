/*
 * Holds the reducer for the terms-and-conditions slice of AppState. Load returns termsState
 * unchanged, and Success stores the action's HTML string as termsString.
 */
package app.redux.reducers

import app.state.AppState
import com.rendarel.android.redux.actions.TermsConditionsAction
import redux.core.TypedReducer

object TermsConditionsReducer {

val reducer = TypedReducer<AppState, TermsConditionsAction>(true, TermsConditionsAction::class) { state, action ->
    val currentState = state.termsState.let {
        when (action) {
            is TermsConditionsAction.Load -> {
                it
            }
            is TermsConditionsAction.Success -> {
                it.copy(
                        termsString = action.htmlString)
            }
        }
    }
    state.copy(termsState = currentState)
}
}
