/*
 * Classify a URI by the code DeepLinkRouter's matcher returns: 1 auction, 2 lot, 4 invoice, 5
 * profile. A non-matching URI gets NO_MATCH, and all four checks return false.
 */
package deeplink

import android.net.Uri

fun isAuctionUri(uri: Uri): Boolean {
    return DeepLinkRouter.instance.getMatcher().match(uri) == 1
}

fun isInvoiceUri(uri: Uri): Boolean {
    return DeepLinkRouter.instance.getMatcher().match(uri) == 4
}

fun isLotUri(uri: Uri): Boolean {
    return DeepLinkRouter.instance.getMatcher().match(uri) == 2
}

fun isProfileUri(uri: Uri): Boolean {
    return DeepLinkRouter.instance.getMatcher().match(uri) == 5
}
