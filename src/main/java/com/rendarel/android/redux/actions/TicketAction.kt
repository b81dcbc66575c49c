/*
 * Sealed actions for loading, checking and filtering the ticket list, and for a guest ticket
 * update whose cases carry a guest, an error message or nothing.
 */
package com.rendarel.android.redux.actions

import com.rendarel.android.data.models.local.Guest
import com.rendarel.android.redux.states.TicketFilter

sealed class TicketAction {

    /**
     * Inside TicketAction, this name hides kotlin.collections.List.
     */
    sealed class List : TicketAction() {
        object Load : List()
        object CheckCompleteGuestList : List()
        data class FilterBy(val filter: TicketFilter) : List()
    }

    sealed class Update : TicketAction() {
        sealed class GuestTicketInfo : Update() {

            data class Start(val guest: Guest) : GuestTicketInfo()

            data class Success(val guest: Guest) : GuestTicketInfo()

            data class Failed(val message: String) : GuestTicketInfo()

            object InvalidateUpdateStatus : GuestTicketInfo()
        }
    }
}
