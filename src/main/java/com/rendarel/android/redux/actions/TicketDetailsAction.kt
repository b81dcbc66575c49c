/*
 * Defines the actions of the ticket purchase flow. They cover buying with a lot, quantity,
 * payment, optional discount, card and cover-fee choice; looking up and toggling cover fees;
 * changing the card; applying a discount code; and starting and ending a purchase session. Nested
 * sealed classes pair requests such as Buy, Get and Apply with their Success results. Because
 * every group is sealed, a when over TicketDetailsAction can be exhaustive.
 */
package com.rendarel.android.redux.actions

import com.rendarel.android.data.models.local.CoverFeesTicket
import com.rendarel.android.data.models.local.CreditCard
import com.rendarel.android.data.models.local.Lot

// Actions of the ticket purchase screen (TicketDetailsViewModel → TicketMiddleware / TicketDetailsReducer).
sealed class TicketDetailsAction {

    sealed class Ticket : TicketDetailsAction() {
        data class Buy(
            val lot: Lot,
            val quantity: Int,
            val payment: Double,
            val discount: com.rendarel.android.data.models.local.Discount?,
            val selectedCard: CreditCard,
            val coverFees: Boolean
        ) : Ticket()

        data class Success(val ticket: com.rendarel.android.data.models.local.Ticket) : Ticket()

        data class QuantityChanged(val itemsCount: Int) : Ticket()

        /**
         * Both flags have defaults, so a bare RequireAddressToPay() means isRequired = true and
         * skipDialog = false.
         */
        data class RequireAddressToPay(val isRequired: Boolean = true, val skipDialog: Boolean = false) : Ticket()
    }

    sealed class CoverFees : TicketDetailsAction() {
        data class Get(val ticketId: Int, val itemsCount: Int) : CoverFees()
        data class Success(val coverFeesTicket: CoverFeesTicket) : CoverFees()
        data class StateChange(val isCoverFeeChecked: Boolean) : CoverFees()
    }

    data class CardChanged(val creditCard: CreditCard) : TicketDetailsAction()

    sealed class Discount : TicketDetailsAction() {
        /**
         * The code arrives as a plain String here, while its Success carries the local Discount
         * model.
         */
        data class Apply(val ticketId: Int, val discount: String, val itemsCount: Int) : Discount()
        data class Success(val discount: com.rendarel.android.data.models.local.Discount) : Discount()
    }

    sealed class Session : TicketDetailsAction() {
        data class Start(val ticket: Lot, val guestGuid: String) : Session()
        /**
         * End carries no data, so it is a single object and matches by identity.
         */
        object End : Session()
    }
}
