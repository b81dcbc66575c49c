/*
 * Declares the ticket operations as suspend calls returning a Result. They load and submit a
 * custom form by ID, price covered fees for a quantity, apply a discount code for a guest, update
 * guest info, send an invite and purchase a ticket.
 */
package com.rendarel.android.data

import com.rendarel.android.data.models.local.CoverFeesTicket
import com.rendarel.android.data.models.local.CreditCard
import com.rendarel.android.data.models.local.CustomFormData
import com.rendarel.android.data.models.local.Discount
import com.rendarel.android.data.models.local.Guest
import com.rendarel.android.data.models.local.Ticket
import com.rendarel.android.data.models.remote.SendInviteResponse

interface TicketRepository {

    suspend fun getTicketForm(formID: String): Result<List<CustomFormData>>

    suspend fun submitTicketForm(formID: String, list: List<CustomFormData>): Result<Boolean>

    suspend fun getCoverFeesAmount(feesAmount: Int, quantity: Int): Result<CoverFeesTicket>

    suspend fun applyDiscount(auctionId: Int, discountCode: String, guestId: Int): Result<Discount>

    suspend fun updateTicketGuestInfo(guest: Guest): Result<Guest>

    suspend fun sendGuestInvite(inviteCode: String): Result<SendInviteResponse>

    /**
     * creditCard may be null; all other arguments, including the coverTransactionCost flag, are
     * required.
     */
    suspend fun purchaseTicket(
            auctionId: Int,
            ticketId: Int,
            price: Int,
            participantId: Int,
            inviteCode: Int,
            coverTransactionCost: Boolean,
            creditCard: CreditCard?
    ): Result<Ticket>
}
