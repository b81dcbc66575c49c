/*
 * Holds an auction id, optional name and a time in milliseconds.
 */
package com.rendarel.android.data.models.local

data class LastSession(val auctionId: Int, val auctionName: String?, val dateInMillis: Long)
