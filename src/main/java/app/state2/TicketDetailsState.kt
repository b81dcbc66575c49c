/*
 * Immutable snapshot of one ticket's purchase details, covering the owner, saved cards, pricing
 * mode, optional discount, cover fees and grand total.
 */
package app.state2

import com.rendarel.android.data.models.local.CoverFeesTicket
import com.rendarel.android.data.models.local.CreditCard
import com.rendarel.android.data.models.local.Discount

data class TicketDetailsState(
    val ticketId: Int,
    val guestGuid: String,
    val ticketOwner: TicketOwner,
    val creditCards: List<CreditCard>,
    val priceType: PriceType,
    val discount: Discount?,
    val isTicketBought: Boolean,
    val isRequiredAddressToPay: Boolean,
    val ticketCoverFees: CoverFeesTicket?,
    val grandTotal: Double,
    val coverFees: Boolean,
    val isAmexBankCard: Boolean
) {
    companion object {
        /**
         * Defaults to ticket id 0, an empty guest GUID, an owner of MY and FULL pricing with a
         * null discount. Cover fees are null, the grand total is 0.0, and every Boolean flag is
         * false.
         */
        fun defaultState() = TicketDetailsState(
            0,
            "",
            TicketOwner.MY,
            emptyList(),
            PriceType.FULL,
            null,
            false,
            false,
            null,
            0.0,
            false,
            false
        )
    }
}
