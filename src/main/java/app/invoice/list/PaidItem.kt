/*
 * List row wrapping an invoice to be shown as paid.
 */
package app.invoice.list

import com.rendarel.android.data.models.local.Invoice

data class PaidItem(val invoice: Invoice) : InvoiceListItem()
