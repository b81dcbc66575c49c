/*
 * Converts a remote fee ticket into the local model; JvmName fixes the class name Java callers
 * see.
 */
@file:JvmName("RemoteCoverFeesTicketKt")

package com.rendarel.android.data.models.remote

import com.rendarel.android.data.models.local.CoverFeesTicket

fun RemoteCoverFeesTicket.toLocal(): CoverFeesTicket {
    return CoverFeesTicket(
        this.cardAmountCoverCCFees,
        this.cardAmountCoverCCFeesAmex,
        this.amountWithOutCoverCCFee
    )
}
