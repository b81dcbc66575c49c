package com.rendarel.android.screens.auctions.adapter.models;

import android.view.View;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import app.auctions.list.item.EmptyItem;

/**
 * Model of an empty placeholder in the auctions list (no auctions at all, or no recently closed
 * ones): an EmptyItem in the shape of an Epoxy-generated model. emptyAuctions(true) makes it fill
 * the list's height.
 */
public class AuctionItemEmptyModel_ extends EmptyItem implements GeneratedModel<View> {

  @Override
  public void handlePreBind(EpoxyViewHolder holder, View object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(View object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  public AuctionItemEmptyModel_ emptyAuctions(boolean fullHeight) {
    onMutation();
    setFullHeight(fullHeight);
    return this;
  }

  @Override
  public AuctionItemEmptyModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof AuctionItemEmptyModel_) || !super.equals(o)) return false;
    return getFullHeight() == ((AuctionItemEmptyModel_) o).getFullHeight();
  }

  @Override
  public int hashCode() {
    return 31 * super.hashCode() + (getFullHeight() ? 1 : 0);
  }

  @Override
  public String toString() {
    return "AuctionItemEmptyModel_{fullHeight=" + getFullHeight() + "}" + super.toString();
  }
}
