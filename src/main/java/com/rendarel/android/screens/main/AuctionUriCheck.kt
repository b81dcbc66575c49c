/*
 * Predicate object that reports whether a Uri is an auction deep link by delegating to
 * isAuctionUri.
 */
package com.rendarel.android.screens.main

import android.net.Uri

import deeplink.isAuctionUri

object AuctionUriCheck: (Uri) -> Boolean {
    fun matchUri(uri: Uri): Boolean = isAuctionUri(uri)

    override fun invoke(data: Uri): Boolean = matchUri(data)
}
