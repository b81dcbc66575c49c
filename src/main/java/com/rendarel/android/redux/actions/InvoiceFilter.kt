/*
 * Two-value choice between paid and unpaid invoices, carried by InvoicesAction.Change.Filter.
 */
package com.rendarel.android.redux.actions

enum class InvoiceFilter {
    PAID,
    UNPAID
}
