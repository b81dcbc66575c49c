/*
 * List row wrapping an invoice to be shown with its due amount.
 */
package app.invoice.list

import com.rendarel.android.data.models.local.Invoice

data class UnpaidItem(val invoice: Invoice) : InvoiceListItem()
