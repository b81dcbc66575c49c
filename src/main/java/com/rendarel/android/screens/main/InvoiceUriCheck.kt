/*
 * Predicate object that reports whether a Uri is an invoice deep link by delegating to
 * isInvoiceUri.
 */
package com.rendarel.android.screens.main

import android.net.Uri

import deeplink.isInvoiceUri

object InvoiceUriCheck: (Uri) -> Boolean {
    fun match(data: Uri): Boolean = isInvoiceUri(data)

    override fun invoke(data: Uri): Boolean = match(data)
}
