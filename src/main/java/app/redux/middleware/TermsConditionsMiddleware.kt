/*
 * Loads the terms and conditions HTML through the delegated UserRepository. It turns the HTML into
 * precomputed text using the layout parameters carried by the Load action and dispatches that as
 * Success. A missing body is reported as an error.
 */
package app.redux.middleware

import android.text.Html
import androidx.core.text.PrecomputedTextCompat
import app.state.AppState
import com.rendarel.android.data.AppExecutors
import com.rendarel.android.data.UserRepository
import com.rendarel.android.redux.actions.TermsConditionsAction
import com.rendarel.android.redux.actions.hideProgressAction
import com.rendarel.android.redux.actions.showProgressAction
import kotlinx.coroutines.launch
import redux.core.TypedMiddleware

class TermsConditionsMiddleware(private val repository: UserRepository,
                                executors: AppExecutors)
    : BaseMiddleware<AppState>(executors), UserRepository by repository {

    private val middleware =
        TypedMiddleware<AppState, TermsConditionsAction.Load>(false, TermsConditionsAction.Load::class) { store, action, next ->
      next(action)
      launch {
          // The spinner shows only on the first load. When terms are already present, a reload
          // runs without it, though hideProgressAction is still sent.
          if (store.state.termsState.termsString.isEmpty()) {
              store.dispatch(showProgressAction)
          }
          val result = loadTerms()
          if (result.data != null) {
              val text =
                  PrecomputedTextCompat.create(
                      Html.fromHtml(result.data),
                      action.precomputedTextParams)
              store.dispatch(TermsConditionsAction.Success(text))
          } else {
              // A result with neither data nor error still reaches handleError, as a throwable
              // with the message Unknown.
              store.handleError(result.error ?: Throwable("Unknown"), action)
          }
          store.dispatch(hideProgressAction)
      }
    }

    override val handlers: List<TypedMiddleware<AppState, TermsConditionsAction.Load>>
        get() = listOf(middleware)
}
