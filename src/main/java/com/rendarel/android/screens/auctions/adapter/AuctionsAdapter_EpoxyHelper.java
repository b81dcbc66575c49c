package com.rendarel.android.screens.auctions.adapter;

import com.airbnb.epoxy.ControllerHelper;
import com.rendarel.android.screens.auctions.adapter.models.AuctionHeaderClosedModel_;
import com.rendarel.android.screens.auctions.adapter.models.AuctionItemEmptyModel_;

/**
 * The helper Epoxy looks up for AuctionsAdapter's AutoModel fields (written by hand, as the
 * other controllers' helpers are): new header and empty models, with fixed ids, before each build.
 */
public class AuctionsAdapter_EpoxyHelper extends ControllerHelper<AuctionsAdapter> {
  private final AuctionsAdapter controller;

  public AuctionsAdapter_EpoxyHelper(AuctionsAdapter controller) {
    this.controller = controller;
  }

  @Override
  public void resetAutoModels() {
    controller.recentlyClosed = new AuctionHeaderClosedModel_();
    controller.recentlyClosed.id(-1L);
    controller.recentlyClosedEmpty = new AuctionItemEmptyModel_();
    controller.recentlyClosedEmpty.id(-2L);
    controller.auctionsEmpty = new AuctionItemEmptyModel_();
    controller.auctionsEmpty.id(-3L);
  }
}
