/*
 * Reacts to a thrown buy request. It sends a failure analytics event under the buy's bid category.
 * A connection error is shown as a text prompt, and any other error goes to the middleware's
 * shared error handling with the original action.
 */
package app.redux.middleware

import app.common.util.CommonUtils
import app.state.AppState
import app.store2.Store
import app.util.AnalyticsTracker
import com.rendarel.android.redux.actions.DialogAction
import com.rendarel.android.redux.actions.LotAction

class BuyFailureHandler(
        private val middleware: LotMiddleware,
        private val store: Store<AppState>,
        private val action: LotAction.DoBid) : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        // The cast throws unless the action is a Buy; a null bid category is sent as an empty
        // event category.
        AnalyticsTracker.sendEvent((action as LotAction.DoBid.Buy).bidCategory.orEmpty(), "Fail")
        if (CommonUtils.isConnectionError(error))
            // Connection errors stop here; only other errors reach handleError.
            store.dispatch(DialogAction.PromptTextMessage(CommonUtils.getErrorMessage(error)))
        else
            middleware.handleError(store, error, action)
    }
}
