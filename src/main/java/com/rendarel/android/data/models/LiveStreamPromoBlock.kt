/*
 * Closed set of what the live-stream promo area can show: a donation prompt, a lot, sponsor text
 * with an image, or nothing.
 */
package com.rendarel.android.data.models

import com.rendarel.android.data.models.local.Lot

sealed class LiveStreamPromoBlock {

    object Donation : LiveStreamPromoBlock()

    data class Item(val lot: Lot?) : LiveStreamPromoBlock()

    data class SponsorImageAndText(val text: String?, val imageUrl: String?) : LiveStreamPromoBlock()

    /**
     * Inside this class the name refers to this nested type rather than kotlin.Nothing; its cases
     * are live, scheduled or complete.
     */
    sealed class Nothing : LiveStreamPromoBlock() {

        object Live : Nothing()

        data class Scheduled(val startDate: Long) : Nothing()

        data class Complete(val endDate: Long) : Nothing()
    }
}
