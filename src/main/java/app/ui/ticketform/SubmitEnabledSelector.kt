/*
 * Selector that reports submit as enabled exactly when the state's isSessionActive is true.
 */
package app.ui.ticketform

import app.state2.TicketFormState

object SubmitEnabledSelector : Function1<TicketFormState, Boolean> {

    override fun invoke(p1: TicketFormState): Boolean {
        return isEnabled(p1)
    }

    fun isEnabled(ticketFormState: TicketFormState): Boolean {
        return ticketFormState.isSessionActive
    }

}
