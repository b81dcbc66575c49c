/*
 * Predicate that is true for any non-null ticket form state and false for null.
 */
package app.ui.ticketform

import app.state2.TicketFormState

object StateExistsPredicate : Function1<TicketFormState?, Boolean> {

    override fun invoke(p1: TicketFormState?): Boolean {
        return isPresent(p1)
    }

    fun isPresent(ticketFormState: TicketFormState?): Boolean {
        return ticketFormState != null
    }

}
