/*
 * Holds an Auction and its Google Maps MarkerOptions together as one value; both references are
 * final and are assigned only by the constructor.
 */
package app.auctions.list;

import com.rendarel.android.data.models.local.Auction;

public class AuctionMarkerOptions {
    public final Auction auction;
    public final com.google.android.gms.maps.model.MarkerOptions info;

    public AuctionMarkerOptions(Auction auction, com.google.android.gms.maps.model.MarkerOptions info) {
        this.auction = auction;
        this.info = info;
    }
}
