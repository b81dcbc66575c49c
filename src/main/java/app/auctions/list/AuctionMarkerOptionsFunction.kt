/*
 * Turns an auction into map marker options by passing each call to the map fragment's
 * createAuctionMarker.
 */
package app.auctions.list

import com.rendarel.android.data.models.local.Auction

class AuctionMarkerOptionsFunction(private val receiver: AuctionMapFragment) : (Auction) -> AuctionMarkerOptions {
    override fun invoke(auction: Auction): AuctionMarkerOptions {
        return receiver.createAuctionMarker(auction)
    }

}
