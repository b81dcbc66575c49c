/*
 * Describes one lot status row: a LotDetailsItem.Status kept in LotStatusItem's item field, shown
 * with the lot_item_status layout in a new LotStatusViewHolder. Callers set the item and id before
 * addTo; Epoxy then runs handlePreBind, the base bind, handlePostBind, and unbind on recycling,
 * calling the optional bind and unbind listeners at the end of those steps. equals and hashCode
 * rest on the base model, the item's equality and whether each listener is set.
 */
package com.rendarel.android.screens.lotdetails.adapter.models;

import com.rendarel.android.geneticssale.R;

import app.lotdetails.item.LotDetailsItem;
import app.lot.row.LotStatusItem;
import app.lot.row.LotStatusViewHolder;

import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

public class LotStatusModel_ extends LotStatusItem implements GeneratedModel<LotStatusViewHolder> {

  /**
   * Public, nullable listeners; each one counts in equals and hashCode only by whether it is set,
   * not by which object it is.
   */
  public OnModelBoundListener<LotStatusModel_, LotStatusViewHolder> onBindListener_epoxyGeneratedModel;
  public OnModelUnboundListener<LotStatusModel_, LotStatusViewHolder> onUnbindListener_epoxyGeneratedModel;
  public OnModelVisibilityChangedListener<LotStatusModel_, LotStatusViewHolder> onVisibilityStateChangedListener_epoxyGeneratedModel;
  public OnModelVisibilityStateChangedListener<LotStatusModel_, LotStatusViewHolder> onVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public LotStatusViewHolder createNewHolder(android.view.ViewParent parent) {
    // parent is ignored and a fresh holder is returned on every call.
    return new LotStatusViewHolder();
  }

  @Override
  public int getDefaultLayout() {
    return R.layout.lot_item_status;
  }

  @Override
  public void handlePostBind(LotStatusViewHolder holder, int position) {
    if (onBindListener_epoxyGeneratedModel != null) {
      // Runs before the validation below, so a change the listener makes to this model is caught
      // at once.
      onBindListener_epoxyGeneratedModel.onModelBound(this, holder, position);
    }

    // checks that the model was not changed while binding
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, LotStatusViewHolder object, int position) {
    // Throws, when debug validation is on, if the model's hashCode no longer matches the value
    // recorded when it was added.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public LotStatusModel_ id(long id) {
    super.id(id);
    return this;
  }

  /**
   * onMutation() is called before the item is assigned.
   */
  public LotStatusModel_ setItem(LotDetailsItem.Status item) {
    onMutation();
    // No null check: a null item is stored, and equals treats it as equal to another model's null
    // item.
    this.item = item;
    return this;
  }

  @Override
  public void unbind(LotStatusViewHolder object) {
    // The base unbind finishes before the unbind listener is told.
    super.unbind(object);
    if (onUnbindListener_epoxyGeneratedModel != null) {
      onUnbindListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Order matters: the controller receives the model first, then its hashCode is recorded for
    // the bind checks.
    addWithDebugValidation(controller);
  }

  @Override
  public String toString() {
    return "LotStatusModel_{"
        + "item=" + item
        + "}"
        + super.toString();
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof LotStatusModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    LotStatusModel_ that = (LotStatusModel_) o;
    // Comparing only null-ness means replacing one bind listener with another leaves the models
    // equal.
    if ((onBindListener_epoxyGeneratedModel == null) != (that.onBindListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onUnbindListener_epoxyGeneratedModel == null) != (that.onUnbindListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onVisibilityChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if (item != null ? !item.equals(that.item) : that.item != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Example, taking super.hashCode() as 1: with all listeners and item null, 1 is multiplied by
    // 31 five times, giving 28629151; setting only the bind listener adds 1 at the first step,
    // which the four later multiplies turn into 923521, giving 29552672.
    int result = super.hashCode();
    result = 31 * result + (onBindListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onUnbindListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (item != null ? item.hashCode() : 0);
    return result;
  }
}
