/*
 * Row model for the empty bid-history state: a PlaceholderModel that shows the
 * lot_tab_empty_history layout through a PlaceholderHolder and carries one LotHistoryEmptyItem.
 * The item setter calls onMutation before it writes. addTo registers the model with a controller
 * and then with debug validation. Around binding, the model checks itself before and after, and
 * only the bind and unbind listeners are invoked. Two instances are equal when they match in the
 * superclass, in item, and in which listeners are set.
 */
package com.rendarel.android.screens.lotdetails.adapter.models;

import com.rendarel.android.geneticssale.R;

import app.lotdetails.item.LotDetailsItem;
import app.lot.row.PlaceholderHolder;
import app.lot.row.PlaceholderModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

/**
 * The item field written and compared here is inherited from PlaceholderModel and typed as
 * LotDetailsItem.LotHistoryEmptyItem.
 */
public class LotBidHistoryEmptyModel_ extends PlaceholderModel
    implements GeneratedModel<PlaceholderHolder> {
  /**
   * Public and may be null; in this class the two visibility listener fields below are read only
   * by equals and hashCode.
   */
  public OnModelBoundListener<LotBidHistoryEmptyModel_, PlaceholderHolder> onBindListener_epoxyGeneratedModel;

  public OnModelUnboundListener<LotBidHistoryEmptyModel_, PlaceholderHolder> onUnbindListener_epoxyGeneratedModel;

  public OnModelVisibilityStateChangedListener<LotBidHistoryEmptyModel_, PlaceholderHolder> onVisibilityStateChangedListener_epoxyGeneratedModel;

  public OnModelVisibilityChangedListener<LotBidHistoryEmptyModel_, PlaceholderHolder> onVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public PlaceholderHolder createNewHolder(android.view.ViewParent parent) {
    // Returns a new, empty holder on every call; the parent view is not used.
    return new PlaceholderHolder();
  }

  @Override
  public int getDefaultLayout() {
    return R.layout.lot_tab_empty_history;
  }

  @Override
  public LotBidHistoryEmptyModel_ id(long id) {
    // Overridden only to return this subclass type, so chained setters such as item(...) stay
    // available after id(...).
    super.id(id);
    return this;
  }

  // Before binding: the model must not have changed since it was added to the controller.
  @Override
  public void handlePreBind(EpoxyViewHolder modelProxy, PlaceholderHolder viewHolder,
      int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }

    if (!(o instanceof LotBidHistoryEmptyModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    LotBidHistoryEmptyModel_ that = (LotBidHistoryEmptyModel_) o;
    // Listeners count toward equality only by whether they are set, so two models with different
    // non-null bind listeners still compare equal.
    if ((onBindListener_epoxyGeneratedModel == null) != (that.onBindListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onUnbindListener_epoxyGeneratedModel == null) != (that.onUnbindListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onVisibilityChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    LotDetailsItem.LotHistoryEmptyItem item1 = item;
    LotDetailsItem.LotHistoryEmptyItem item2 = that.item;
    // Null-safe: two null items are equal, and a null item never equals a non-null one.
    if (item1 != null ? !item1.equals(item2) : item2 != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Mirrors equals, so equal models give equal hashes. Each listener adds 1 if set, else 0.
    // Example: super hash h, only the bind listener set, item null gives 28629151*h + 923521, with
    // int overflow wrapping.
    int result = super.hashCode();
    result = 31 * result + (onBindListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onUnbindListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (item != null ? item.hashCode() : 0);
    return result;
  }

  // After binding: notifies the bind listener, then checks that binding did not change the model.
  @Override
  public void handlePostBind(final PlaceholderHolder object, int position) {
    // The listener runs before the post-bind check, so any change it makes to the model falls
    // inside what that check sees.
    if (onBindListener_epoxyGeneratedModel != null) {
      onBindListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  // Unbinds the holder, then notifies the unbind listener.
  @Override
  public void unbind(PlaceholderHolder object) {
    // super.unbind runs first, so the listener receives the holder after it has been unbound.
    super.unbind(object);
    if (onUnbindListener_epoxyGeneratedModel != null) {
      onUnbindListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  public LotBidHistoryEmptyModel_ item(LotDetailsItem.LotHistoryEmptyItem item) {
    // Called before the field changes, as in every setter of this class; a null item is stored as
    // given.
    onMutation();
    this.item = item;
    return this;
  }

  // Adds this model to the controller with debug validation.
  @Override
  public void addTo(EpoxyController controller) {
    // Base registration comes first; the debug validation step is added only after it.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public String toString() {
    // Lists only item, followed by the superclass string; listeners are left out.
    return "LotBidHistoryEmptyModel_{"
        + "item=" + item
        + "}" + super.toString();
  }
}
