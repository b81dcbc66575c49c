/*
 * The three outcomes of the viewing check are register first, buy a ticket, or watch.
 */
package com.rendarel.android.data.models

sealed class LiveStreamViewingRestriction {
    object NeedRegisterForThisAuction: LiveStreamViewingRestriction()
    object NeedPurchaseTicket: LiveStreamViewingRestriction()
    object Allowed: LiveStreamViewingRestriction()
}
