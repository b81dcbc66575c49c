/*
 * Supplies the layout and holder for the "recently closed" title row, a chained setter for its
 * text, and the hooks Epoxy calls around binding. equals, hashCode and toString add the text to
 * TitleItem's own, so Epoxy's diffing treats a changed title as a changed model.
 */
package com.rendarel.android.screens.auctions.adapter.models;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.rendarel.android.geneticssale.R;

import app.auctions.list.item.TitleItem;

/**
 * Model of the "recently closed" header in the auctions list: a TitleItem with its text, in the
 * shape of an Epoxy-generated model (AuctionsAdapter uses it as an auto model).
 */
public class AuctionHeaderClosedModel_ extends TitleItem implements GeneratedModel<TitleItem.TitleHolder> {

  @Override
  protected int getDefaultLayout() {
    return R.layout.auctions_title_item;
  }

  @Override
  protected TitleItem.TitleHolder createNewHolder(android.view.ViewParent parent) {
    return new TitleItem.TitleHolder();
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, TitleItem.TitleHolder object, int position) {
    // With Epoxy's debug validation on, this fails if the model's hash differs from the one
    // recorded when it was added.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(TitleItem.TitleHolder object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  public AuctionHeaderClosedModel_ title(String title) {
    onMutation();
    // onMutation runs first, so a change after adding is reported rather than shown without
    // notice.
    setText(title);
    return this;
  }

  @Override
  public AuctionHeaderClosedModel_ id(long id) {
    // Only narrows the return type, so id(...) can chain into title(...).
    super.id(id);
    return this;
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Records the model's state at add time, which the pre- and post-bind checks compare against.
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof AuctionHeaderClosedModel_) || !super.equals(o)) return false;
    AuctionHeaderClosedModel_ that = (AuctionHeaderClosedModel_) o;
    // Compares text with null handled: two headers with null text are equal, as are two with equal
    // strings.
    return getText() != null ? getText().equals(that.getText()) : that.getText() == null;
  }

  @Override
  public int hashCode() {
    return 31 * super.hashCode() + (getText() != null ? getText().hashCode() : 0);
  }

  @Override
  public String toString() {
    return "AuctionHeaderClosedModel_{text=" + getText() + "}" + super.toString();
  }
}
