/*
 * Declares the chainable setters for an expandable auction info header row; each returns the
 * builder so ids, info, expanded state and both callbacks can be set in one chain.
 */
package app.auction.bids.rows;

import com.rendarel.android.data.models.local.Auction;
import com.rendarel.android.data.models.local.User;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public interface AuctionInfoHeaderBuilder {

  AuctionInfoHeaderBuilder ids(Number... ids);

  AuctionInfoHeaderBuilder info(BidListItem.Info info);

  AuctionInfoHeaderBuilder expanded(boolean expanded);

  AuctionInfoHeaderBuilder onInfoClick(
          Function2<? super Auction, ? super User, Unit> callback);

  AuctionInfoHeaderBuilder onExpandedChanged(Function1<? super Boolean, Unit> onClick);

}
