/*
 * Describes the puzzle thank-you message row: a LotDetailsItem.PuzzleThankMessage held in
 * PuzzleStatusItem's item field, shown with the puzzle_item_thank_message layout in a new
 * PuzzleStatusViewHolder. Callers set the item and id before addTo; Epoxy then runs handlePreBind,
 * the base bind, handlePostBind, and unbind on recycling. It also forwards both kinds of
 * visibility callback, first to an optional listener and then to the base handlers. equals and
 * hashCode use the base model, the item's equals and whether each listener is set.
 */
package com.rendarel.android.screens.lotdetails.adapter.models;

import com.rendarel.android.geneticssale.R;

import app.lotdetails.item.LotDetailsItem;
import app.lot.row.PuzzleStatusItem;
import app.lot.row.PuzzleStatusViewHolder;

import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

public class PuzzleThankMessageModel_ extends PuzzleStatusItem implements GeneratedModel<PuzzleStatusViewHolder> {

  /**
   * Public, nullable listeners. The field named
   * onVisibilityStateChangedListener_epoxyGeneratedModel holds the
   * OnModelVisibilityChangedListener type, and onVisibilityChangedListener_epoxyGeneratedModel
   * holds the state listener; the two visibility methods below pick each field by its type.
   */
  public OnModelBoundListener<PuzzleThankMessageModel_, PuzzleStatusViewHolder> onBindListener_epoxyGeneratedModel;
  public OnModelUnboundListener<PuzzleThankMessageModel_, PuzzleStatusViewHolder> onUnbindListener_epoxyGeneratedModel;
  public OnModelVisibilityChangedListener<PuzzleThankMessageModel_, PuzzleStatusViewHolder> onVisibilityStateChangedListener_epoxyGeneratedModel;
  public OnModelVisibilityStateChangedListener<PuzzleThankMessageModel_, PuzzleStatusViewHolder> onVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public PuzzleStatusViewHolder createNewHolder(android.view.ViewParent parent) {
    // parent is not read; a fresh holder is made on every call.
    return new PuzzleStatusViewHolder();
  }

  @Override
  public int getDefaultLayout() {
    return R.layout.puzzle_item_thank_message;
  }

  @Override
  public void handlePostBind(PuzzleStatusViewHolder holder, int position) {
    if (onBindListener_epoxyGeneratedModel != null) {
      // Runs before the validation, so a change the listener makes to the model fails the check.
      onBindListener_epoxyGeneratedModel.onModelBound(this, holder, position);
    }

    // checks that the model was not changed while binding
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, PuzzleStatusViewHolder object, int position) {
    // With debug validation on, throws if anything feeding hashCode changed between addTo and this
    // bind.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public PuzzleThankMessageModel_ id(long id) {
    super.id(id);
    return this;
  }

  /**
   * onMutation() runs before the item is stored.
   */
  public PuzzleThankMessageModel_ setItem(LotDetailsItem.PuzzleThankMessage item) {
    onMutation();
    // A null item is stored and matches only another null item in equals.
    this.item = item;
    return this;
  }

  @Override
  public void unbind(PuzzleStatusViewHolder object) {
    // The base unbind finishes before the unbind listener is told.
    super.unbind(object);
    if (onUnbindListener_epoxyGeneratedModel != null) {
      onUnbindListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, PuzzleStatusViewHolder object) {
    // The state listener is called first, then the PuzzleStatusItem handler runs with the same
    // state value.
    if (onVisibilityChangedListener_epoxyGeneratedModel != null) {
      onVisibilityChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, PuzzleStatusViewHolder object) {
    // The listener gets the visible percentages and pixel sizes before the base handler sees them,
    // in the same argument order apart from the model and holder coming first.
    if (onVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // The model reaches the controller first; its hashCode is recorded after that for the bind
    // checks.
    addWithDebugValidation(controller);
  }

  @Override
  public String toString() {
    return "PuzzleThankMessageModel_{"
        + "item=" + item
        + "}"
        + super.toString();
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof PuzzleThankMessageModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    PuzzleThankMessageModel_ that = (PuzzleThankMessageModel_) o;
    // Listeners compare only by presence, so swapping one listener for another keeps the models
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
    // Example, taking super.hashCode() as 1: with nothing set the result is 28629151; setting only
    // the unbind listener adds 1 at the second step, which three later multiplies turn into 29791,
    // giving 28658942.
    int result = super.hashCode();
    result = 31 * result + (onBindListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onUnbindListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (item != null ? item.hashCode() : 0);
    return result;
  }
}
