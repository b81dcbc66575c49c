/*
 * Pairs a ticket id and quantity with its bids, which may be null.
 */
package com.rendarel.android.data.models.local

data class Ticket(
    val ticketId: Int,
    val ticketQuantity: Int,
    val bids: List<Bid>?
)
