/*
 * Forwards a status-update action and then, with no precondition, asks the middleware to update
 * the alert with the action's message id and status. It dispatches a success action carrying the
 * returned data or routes the failure to the error handler.
 */
package app.redux.middleware

import com.rendarel.android.redux.actions.AlertsAction
import com.rendarel.android.redux.actions.hideProgressAction
import com.rendarel.android.redux.actions.showProgressAction
import app.state.AppState
import app.store2.Store
import kotlinx.coroutines.launch

class UpdateStatusEffect(
    val middleware: AlertsMiddleware
) : (Store<AppState>, AlertsAction.Change.Status.Update, (Any) -> Unit) -> Unit {

    override fun invoke(
        store: Store<AppState>,
        update: AlertsAction.Change.Status.Update,
        next: (Any) -> Unit
    ) {
        next(update)
        middleware.launch {
            store.dispatch(showProgressAction)
            val result = middleware.updateAlert(update.messageId, update.status)
            result.withResult(
                onResult = { data ->
                    store.dispatch(AlertsAction.Change.Status.Success(data))
                }, onError = {
                    middleware.handleError(store, it, update)
                }
            )
            // Dispatched after the result is handled, on both the success and the error path.
            store.dispatch(hideProgressAction)
        }
    }
}
