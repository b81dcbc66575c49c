/*
 * Error callback for a cover-fees Get request that hands the failure, store and originating action
 * to the middleware's shared error handling.
 */
package app.redux.middleware

import app.state.AppState
import com.rendarel.android.redux.actions.TicketDetailsAction
import app.store2.Store

class CoverFeesFailure(private val middleware: TicketMiddleware,
                       private val store: Store<AppState>,
                       private val action: TicketDetailsAction.CoverFees.Get) : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        middleware.handleError(store, e, action)
    }
}
