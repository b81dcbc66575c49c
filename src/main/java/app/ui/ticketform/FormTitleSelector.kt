/*
 * Selector returning the state's guestGuid, which the view model exposes as formTitle.
 */
package app.ui.ticketform

import app.state2.TicketFormState

object FormTitleSelector : Function1<TicketFormState, String> {

    override fun invoke(p1: TicketFormState): String {
        return p1.guestGuid
    }

}
