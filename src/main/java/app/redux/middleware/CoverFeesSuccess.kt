/*
 * Success callback for a cover-fees request: wraps the received ticket in a CoverFees.Success
 * action and dispatches it to the store.
 */
package app.redux.middleware

import app.state.AppState
import com.rendarel.android.data.models.local.CoverFeesTicket
import com.rendarel.android.redux.actions.TicketDetailsAction
import app.store2.Store

class CoverFeesSuccess(private val store: Store<AppState>) : (CoverFeesTicket) -> Unit {

    override fun invoke(ticket: CoverFeesTicket) {
        store.dispatch(TicketDetailsAction.CoverFees.Success(ticket))
    }
}
