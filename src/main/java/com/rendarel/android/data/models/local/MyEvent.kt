/*
 * Links an event id to the user's paddle number and bid-purchase count.
 */
package com.rendarel.android.data.models.local

data class MyEvent(
            val id: Int,
            val currentPaddleNumber: String? = "",
            val userBidPurchasesCount: Int = 0
    )
