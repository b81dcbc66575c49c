/*
 * Row model for the loading state of the bid history: an EmptyModel that shows the
 * lot_tab_bids_history_loader layout through an EmptyHolder. It declares no data setter of its
 * own, so its state for equality is the superclass state plus which of the four listener fields
 * are set. addTo registers the model and then adds debug validation. Around binding, it checks
 * itself before and after, and only the bind and unbind listeners are invoked.
 */
package com.rendarel.android.screens.lotdetails.adapter.models;

import com.rendarel.android.geneticssale.R;

import app.lot.row.EmptyHolder;
import app.lot.row.EmptyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

/**
 * Unlike the other row models here, this one adds no item field, so two instances can differ only
 * through superclass state or listener presence.
 */
public class LotBidHistoryLoadingModel_ extends EmptyModel
    implements GeneratedModel<EmptyHolder> {
  /**
   * Public and may be null; in this class the two visibility listener fields are read only by
   * equals and hashCode.
   */
  public OnModelBoundListener<LotBidHistoryLoadingModel_, EmptyHolder> onBindListener_epoxyGeneratedModel;

  public OnModelUnboundListener<LotBidHistoryLoadingModel_, EmptyHolder> onUnbindListener_epoxyGeneratedModel;

  public OnModelVisibilityStateChangedListener<LotBidHistoryLoadingModel_, EmptyHolder> onVisibilityStateChangedListener_epoxyGeneratedModel;

  public OnModelVisibilityChangedListener<LotBidHistoryLoadingModel_, EmptyHolder> onVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public EmptyHolder createNewHolder(android.view.ViewParent parent) {
    // A new holder on every call; the parent view is ignored.
    return new EmptyHolder();
  }

  @Override
  public int getDefaultLayout() {
    return R.layout.lot_tab_bids_history_loader;
  }

  @Override
  public LotBidHistoryLoadingModel_ id(long id) {
    // Returns this subclass type so callers can keep chaining after setting the id.
    super.id(id);
    return this;
  }

  // Before binding: the model must not have changed since it was added to the controller.
  @Override
  public void handlePreBind(EpoxyViewHolder modelProxy, EmptyHolder viewHolder, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }

    if (!(o instanceof LotBidHistoryLoadingModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    LotBidHistoryLoadingModel_ that = (LotBidHistoryLoadingModel_) o;
    // Only whether each listener is set is compared, never which listener it is.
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
    return true;
  }

  @Override
  public int hashCode() {
    // Each set listener adds 1 at its step. Example: super hash h with all four set gives 923521*h
    // + 30784 (31^3 + 31^2 + 31 + 1), with int overflow wrapping.
    int result = super.hashCode();
    result = 31 * result + (onBindListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onUnbindListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    return result;
  }

  // After binding: notifies the bind listener, then checks that binding did not change the model.
  @Override
  public void handlePostBind(final EmptyHolder object, int position) {
    // The listener runs before the post-bind check, so a change it makes is covered by that check.
    if (onBindListener_epoxyGeneratedModel != null) {
      onBindListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  // Unbinds the holder, then notifies the unbind listener.
  @Override
  public void unbind(EmptyHolder object) {
    // super.unbind comes first, so the listener sees an already unbound holder.
    super.unbind(object);
    if (onUnbindListener_epoxyGeneratedModel != null) {
      onUnbindListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  // Adds this model to the controller with debug validation.
  @Override
  public void addTo(EpoxyController controller) {
    // Base registration first, then debug validation on the same controller.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public String toString() {
    // Adds no fields of its own between the braces; everything else comes from super.toString().
    return "LotBidHistoryLoadingModel_{"
        + "}" + super.toString();
  }
}
