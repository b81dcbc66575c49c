package app.auctions.list;

import com.rendarel.android.data.models.local.Auction;

/**
 * Pairs an auction with its marker info; both fields are fixed at construction.
 */
public class AuctionMarkerOptions {
    public final Auction auction;
    public final g.j.a.c.l.i.d_2 info;

    public AuctionMarkerOptions(Auction auction, g.j.a.c.l.i.d_2 info) {
        this.auction = auction;
        this.info = info;
    }
}
