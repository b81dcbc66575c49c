/*
 * Turns a list of AuctionItem into Epoxy models for a search list: one SearchItemModel per item,
 * keyed by the item's id and sharing one click listener, plus emptyItem_ only when the list has no
 * items.
 */
package com.rendarel.android.screens.search.adapter;

import com.airbnb.epoxy.TypedEpoxyController;
import com.rendarel.android.data.db_models.AuctionItem;

import java.util.List;

import search.view.item.SearchItemModel;

public class EpoxySearchController extends TypedEpoxyController<List<AuctionItem>> {
    /**
     * Read while models are built, so a listener set after a build reaches the models only on the
     * next build.
     */
    private ItemClickListener onItemClickListener;
    public SearchEmptyItem_ emptyItem_;

    {
        setDebugLoggingEnabled(false);
    }

    public void setOnItemClickListener(ItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void buildModels(List<AuctionItem> list) {
        for (int i = 0; i < list.size(); i++) {
            AuctionItem item = list.get(i);
            new SearchItemModel()
                    .id(item.getId())
                    .setAuctionItem(item)
                    .setOnItemClickListener(onItemClickListener)
                    .addTo(this);
        }
        emptyItem_.addIf(list.isEmpty(), this);
    }

    public interface ItemClickListener {
        void onItemClicked(AuctionItem item);
        void onItemSelected(AuctionItem item);
    }
}
