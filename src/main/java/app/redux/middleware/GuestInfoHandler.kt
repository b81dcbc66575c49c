/*
 * Handles the start of a guest ticket-info update. It first passes the Start action down the
 * chain, then updates the guest through the ticket middleware in a coroutine. The outcome is
 * dispatched as a Success or Failed action.
 */
package app.redux.middleware

import app.state.AppState
import app.store2.Store
import com.rendarel.android.redux.actions.TicketAction
import kotlinx.coroutines.launch

class GuestInfoHandler(private val ticketMiddleware: TicketMiddleware) :
    (Store<AppState>, TicketAction.Update.GuestTicketInfo.Start, (Any) -> Unit) -> Unit {

    override fun invoke(store: Store<AppState>, action: TicketAction.Update.GuestTicketInfo.Start, next: (Any) -> Unit) {
        updateGuestInfo(store, action, next)
    }

    fun updateGuestInfo(store: Store<AppState>, action: TicketAction.Update.GuestTicketInfo.Start, next: (Any) -> Unit) {
        // Forwarding the action first lets the Start action reach the rest of the chain before the
        // update result arrives.
        next(action)
        ticketMiddleware.launch {
            ticketMiddleware.updateTicketGuestInfo(action.guest).withResult(
                {
                    store.dispatch(TicketAction.Update.GuestTicketInfo.Success(it))
                },
                {
                    // If the error has no message, "Unknown error" is used, and the error is then
                    // passed to the middleware's shared error handling.
                    store.dispatch(TicketAction.Update.GuestTicketInfo.Failed(it.message ?: "Unknown error"))
                    ticketMiddleware.handleError(store, it, action)
                }
            )
        }
    }
}
