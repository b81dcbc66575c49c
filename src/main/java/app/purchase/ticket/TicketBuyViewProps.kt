/*
 * Holds ticket-purchase totals, the discount flag and the cover-fees choice for rendering.
 */
package app.purchase.ticket

data class TicketBuyViewProps(val grandTotal: Double, val discountApplied: Boolean, val grandTotalDiscounted: Double, val coverFeesChecked: Boolean)
