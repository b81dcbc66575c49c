/*
 * Sealed base type for invoice list rows, such as empty, paid and unpaid entries.
 */
package app.invoice.list

sealed class InvoiceListItem
