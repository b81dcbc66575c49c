/*
 * Starts or ends the ticket form session stored in AppState.
 */
package app.redux.reducers

import app.state.AppState
import app.state2.TicketFormState
import com.rendarel.android.redux.actions.TicketFormAction

object TicketFormReducer : (AppState, TicketFormAction.Session) -> AppState {

    override fun invoke(state: AppState, action: TicketFormAction.Session): AppState {

        val newTicketForm = when (action) {

            is TicketFormAction.Session.Start -> {
                // Start always replaces any earlier form with an active one for the given guest,
                // with an empty list.
                TicketFormState(
                    true,
                    action.guestGuid,
                    emptyList()
                )
            }

            TicketFormAction.Session.End -> {
                // If End arrives when no form exists, the field stays null rather than a form
                // being created.
                state.ticketFormState?.copy(isSessionActive = false)
            }
        }

        return state.copy(ticketFormState = newTicketForm)
    }
}
