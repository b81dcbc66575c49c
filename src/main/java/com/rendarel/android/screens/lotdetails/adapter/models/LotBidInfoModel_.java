/*
 * Row model for a lot's bid statistics: a BidStatsModel that shows the lot_bid_info layout through
 * a BidStatsHolder and carries one LotDetailsItem.BidInfo. Setting the item calls onMutation
 * first. addTo registers the model and then adds debug validation. Around binding, it checks
 * itself before and after, and only the bind and unbind listeners are invoked. Equality and
 * hashCode cover the superclass state, item, and whether each listener is set.
 */
package com.rendarel.android.screens.lotdetails.adapter.models;

import com.rendarel.android.geneticssale.R;

import app.lotdetails.item.LotDetailsItem;
import app.lot.row.BidStatsHolder;
import app.lot.row.BidStatsModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

/**
 * The item field comes from BidStatsModel and holds a LotDetailsItem.BidInfo.
 */
public class LotBidInfoModel_ extends BidStatsModel implements
        GeneratedModel<BidStatsHolder> {
  /**
   * Public and may be null; in this class the two visibility listener fields are read only by
   * equals and hashCode.
   */
  public OnModelBoundListener<LotBidInfoModel_, BidStatsHolder> onBindListener_epoxyGeneratedModel;

  public OnModelUnboundListener<LotBidInfoModel_, BidStatsHolder> onUnbindListener_epoxyGeneratedModel;

  public OnModelVisibilityStateChangedListener<LotBidInfoModel_, BidStatsHolder> onVisibilityStateChangedListener_epoxyGeneratedModel;

  public OnModelVisibilityChangedListener<LotBidInfoModel_, BidStatsHolder> onVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public BidStatsHolder createNewHolder(android.view.ViewParent parent) {
    // A new holder on every call; the parent view is not consulted.
    return new BidStatsHolder();
  }

  @Override
  public int getDefaultLayout() {
    return R.layout.lot_bid_info;
  }

  @Override
  public LotBidInfoModel_ id(long id) {
    // Narrows the return type so item(...) can be chained after id(...).
    super.id(id);
    return this;
  }

  // Before binding: the model must not have changed since it was added to the controller.
  @Override
  public void handlePreBind(EpoxyViewHolder modelProxy, BidStatsHolder viewHolder, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }

    if (!(o instanceof LotBidInfoModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    LotBidInfoModel_ that = (LotBidInfoModel_) o;
    // Listener checks compare presence only, so differently behaving non-null listeners still
    // count as equal.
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
    LotDetailsItem.BidInfo timer = item;
    LotDetailsItem.BidInfo timer1 = that.item;
    // The locals named timer and timer1 hold the two items; the comparison is null-safe, so two
    // null items are equal.
    return timer != null ? timer.equals(timer1) : timer1 == null;
  }

  @Override
  public int hashCode() {
    // Mirrors equals. Example: super hash h, no listeners, item hash k gives 28629151*h + k, since
    // each unset listener adds 0 before multiplying by 31; overflow wraps.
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
  public void handlePostBind(final BidStatsHolder object, int position) {
    // The listener runs before the post-bind check, so a model change made inside it is visible to
    // that check.
    if (onBindListener_epoxyGeneratedModel != null) {
      onBindListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  // Unbinds the holder, then notifies the unbind listener.
  @Override
  public void unbind(BidStatsHolder object) {
    // Unbinding in the superclass happens before the listener is told.
    super.unbind(object);
    if (onUnbindListener_epoxyGeneratedModel != null) {
      onUnbindListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  public LotBidInfoModel_ item(LotDetailsItem.BidInfo item) {
    // Runs before the write, as in every setter here; a null item is stored as given.
    onMutation();
    this.item = item;
    return this;
  }

  // Adds this model to the controller with debug validation.
  @Override
  public void addTo(EpoxyController controller) {
    // Base registration first, then the debug validation step.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public String toString() {
    // Only item is listed, followed by the superclass string.
    return "LotBidInfoModel_{"
        + "item=" + item
        + "}" + super.toString();
  }
}
