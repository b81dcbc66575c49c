package app.auctions.list

import com.rendarel.android.data.models.local.Auction

class AuctionMarkerOptionsFunction(private val receiver: AuctionMapFragment) : (Auction) -> AuctionMarkersOptions {
    override fun invoke(auction: Auction): AuctionMarkersOptions {
        return receiver.getMarkerOptionsForAuction(auction)
    }

}
