/*
 * Holds one auction sponsor from the server and copies it field by field onto the local Sponsor.
 * Every field is optional, so a bare instance has id 0 and null strings.
 */
package com.rendarel.android.data.models.remote

import com.rendarel.android.data.models.local.Sponsor

data class RemoteSponsor(
    val id: Int = 0,
    val auctionSponsorName: String? = null,
    val auctionSponsorImageFileName: String? = null,
    val auctionSponsorImageUrl: String? = null,
    val auctionSponsorUrl: String? = null
) {

    fun toLocal() = Sponsor(id, auctionSponsorName, auctionSponsorImageFileName, auctionSponsorImageUrl, auctionSponsorUrl)

}
