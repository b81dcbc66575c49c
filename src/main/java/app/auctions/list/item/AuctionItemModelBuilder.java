package app.auctions.list.item;

import com.rendarel.android.data.models.local.Auction;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A builder interface for {@link AuctionItemModel}
 */
public interface AuctionItemModelBuilder {
        /**
     * Set the Auction item to display
     */
    AuctionItemModelBuilder setAuction(Auction auction);


    /**
     * Sets the ids of the model.
     */
    AuctionItemModelBuilder setIds(Number... ids);


    /**
     * Sets the first auction callback of the model.
     */
    AuctionItemModelBuilder setOnBindListener(Function1<? super Auction, Unit> clicked);

    /**
     * Sets whether swiping is enabled for the item.
     */
    AuctionItemModelBuilder setSwipeEnabled(boolean value);

    /**
     * Sets the swipe bind helper of the item.
     */
    AuctionItemModelBuilder setSwipeBindHelper(com.chauthai.swipereveallayout.ViewBinderHelper loader);

    /**
     * Sets the second auction callback of the model.
     */
    AuctionItemModelBuilder setOnVisibilityListener(Function1<? super Auction, Unit> clicked);

}
