/*
 * Holds a server ticket and its bids, converting each bid through its own toLocal so the local
 * Ticket keeps the bids in the same order.
 */
package com.rendarel.android.data.models.remote

import com.rendarel.android.data.models.local.Ticket

data class RemoteTicket(
    val ticketId: Int,
    val ticketQuantity: Int,
    val bids: List<RemoteBid>
) {

    fun toLocal() = Ticket(ticketId, ticketQuantity, bids.map { it.toLocal() })

}
