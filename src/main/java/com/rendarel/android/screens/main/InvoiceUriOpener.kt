/*
 * Function object that hands a Uri to the auction view model so it loads invoices from it.
 */
package com.rendarel.android.screens.main

import android.net.Uri

import app.auction.viewmodel.AuctionViewModel

import kotlin.Unit

class InvoiceUriOpener(private val viewModel: AuctionViewModel): (Uri) -> Unit {
    override fun invoke(data: Uri) {
        viewModel.loadInvoicesFromUri(data)
    }
}
