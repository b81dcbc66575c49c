/*
 * Selector that returns the list of ticket forms held in a ticket form state.
 */
package app.ui.ticketform

import app.state2.TicketFormState
import com.rendarel.android.data.models.local.CustomFormData

object FormDataSelector : Function1<TicketFormState, List<CustomFormData>> {

    override fun invoke(p1: TicketFormState): List<CustomFormData> {
        return p1.ticketForms
    }

}
