/*
 * Selector for the ticket form state of an app state; a null app state gives null.
 */
package app.ui.ticketform

import app.state.AppState
import app.state2.TicketFormState

object FormStateSelector : Function1<AppState?, TicketFormState?> {

    override fun invoke(p1: AppState?): TicketFormState? {
        return p1?.ticketFormState
    }

}
