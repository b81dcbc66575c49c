/*
 * Holds sponsor details; every field has a default, giving id 0 and nulls when omitted.
 */
package com.rendarel.android.data.models.local

data class Sponsor(
    val id: Int = 0,
    val auctionSponsorName: String? = null,
    val auctionSponsorImageFileName: String? = null,
    val auctionSponsorImageUrl: String? = null,
    val auctionSponsorUrl: String? = null
)
