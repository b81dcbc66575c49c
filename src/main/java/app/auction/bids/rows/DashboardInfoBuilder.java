/*
 * Declares the chainable setters a child info row exposes: ids, shown info and an index-change
 * callback.
 */
package app.auction.bids.rows;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface DashboardInfoBuilder {

  DashboardInfoBuilder ids(Number... ids);

  DashboardInfoBuilder info(BidListItem.Info info);

  DashboardInfoBuilder onIndexChanged(Function1<? super Integer, Unit> index);

}
