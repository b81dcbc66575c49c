/*
 * Handles the cover-fees request action. It launches a coroutine on the ticket middleware's scope,
 * dispatches the show-progress action, and asks the middleware for the cover-fees amount using the
 * action's ticket id and item count. The result goes to a success or a failure handler, and then
 * progress is hidden.
 */
package app.redux.middleware

import app.state.AppState
import app.store2.Store
import com.rendarel.android.redux.actions.TicketDetailsAction
import com.rendarel.android.redux.actions.hideProgressAction
import com.rendarel.android.redux.actions.showProgressAction
import kotlinx.coroutines.launch

class CoverFeesHandler(private val ticketMiddleware: TicketMiddleware) :
    (Store<AppState>, TicketDetailsAction.CoverFees.Get, (Any) -> Unit) -> Unit {

    override fun invoke(store: Store<AppState>, action: TicketDetailsAction.CoverFees.Get, next: (Any) -> Unit) {
        fetchCoverFees(store, action, next)
    }

    fun fetchCoverFees(store: Store<AppState>, action: TicketDetailsAction.CoverFees.Get, next: (Any) -> Unit) {

        // Store dispatches run inside the launched coroutine, so this method returns before the
        // fee lookup finishes.
        ticketMiddleware.launch {
            store.dispatch(showProgressAction)
            val id = action.ticketId
            val itemCount = action.itemsCount
            ticketMiddleware.getCoverFeesAmount(id, itemCount)
                .withResult(CoverFeesSuccess(store), CoverFeesFailure(ticketMiddleware, store, action))
            store.dispatch(hideProgressAction)
        }

    }
}
