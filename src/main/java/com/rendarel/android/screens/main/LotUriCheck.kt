/*
 * Predicate object that reports whether a Uri is a lot deep link, using isLotUri.
 */
package com.rendarel.android.screens.main

import android.net.Uri

import deeplink.isLotUri

object LotUriCheck: (Uri) -> Boolean {
    fun match(uri: Uri): Boolean = isLotUri(uri)

    override fun invoke(data: Uri): Boolean = match(data)
}
