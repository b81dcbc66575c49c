/*
 * List entry standing for no invoices, carrying an optional, nullable message.
 */
package app.invoice.list

data class EmptyInvoiceList(val message: String?) : InvoiceListItem()
