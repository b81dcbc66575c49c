/*
 * Predicate object that reports whether a Uri is a profile deep link, using isProfileUri.
 */
package com.rendarel.android.screens.main

import android.net.Uri

import deeplink.isProfileUri

object ProfileUriCheck: (Uri) -> Boolean {
    fun match(data: Uri): Boolean = isProfileUri(data)

    override fun invoke(data: Uri): Boolean = match(data)
}
