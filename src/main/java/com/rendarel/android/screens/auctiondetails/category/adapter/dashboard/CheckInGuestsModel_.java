/*
 * Adapts a clickable frame row into an Epoxy model that the controller can diff, and forwards
 * bind, unbind and visibility callbacks to optional listeners. The controller calls addTo, which
 * records the model's state. handlePreBind and handlePostBind then compare the current state
 * against that record, so a setter call made after adding is caught. For equals and hashCode, only
 * whether each listener and the click action is set counts, not which one is set.
 */
package com.rendarel.android.screens.auctiondetails.category.adapter.dashboard;

import android.widget.FrameLayout;

import app.auction.bids.rows.ClickableFrameModel;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class CheckInGuestsModel_ extends ClickableFrameModel
    implements GeneratedModel<FrameLayout> {
  /**
   * Optional callbacks; a null field skips its notification, and each field counts toward equals
   * and hashCode only by whether it is null.
   */
  public OnModelBoundListener<CheckInGuestsModel_, FrameLayout> onBindListener;
  public OnModelUnboundListener<CheckInGuestsModel_, FrameLayout> onUnbindListener;
  public OnModelVisibilityStateChangedListener<CheckInGuestsModel_, FrameLayout> onVisibilityStateChangedListener;
  public OnModelVisibilityChangedListener<CheckInGuestsModel_, FrameLayout> onVisibilityChangedListener;

  /**
   * onMutation runs before the click action is stored so Epoxy can report a change made after the
   * model was added; returning this allows chained setup.
   */
  @SuppressWarnings({"unchecked", "UnusedReturnValue"})
  public CheckInGuestsModel_ setOnAction(Function0<Unit> onAction) {
    onMutation();
    super.setOnClick(onAction);
    return this;
  }

  /**
   * The listener runs before the check, so a listener that changes the model during bind makes the
   * check fail.
   */
  @Override
  public void handlePostBind(FrameLayout view, int position) {
    if (onBindListener != null) {
      onBindListener.onModelBound(this, view, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  /**
   * Catches state changes made between addTo and binding, before any bind work happens.
   */
  @Override
  public void handlePreBind(EpoxyViewHolder holder, FrameLayout object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public CheckInGuestsModel_ id(long id) {
    super.id(id);
    return this;
  }

  /**
   * The listener is notified only after the base class has finished its own unbind.
   */
  @Override
  public void unbind(FrameLayout view) {
    super.unbind(view);
    if (onUnbindListener != null) {
      onUnbindListener.onModelUnbound(this, view);
    }
  }

  /**
   * The listener is told first, then the base class handles the new state.
   */
  @Override
  public void onVisibilityStateChanged(int visibilityState, final FrameLayout object) {
    if (onVisibilityStateChangedListener != null) {
      onVisibilityStateChangedListener.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, final FrameLayout object) {
    if (onVisibilityChangedListener != null) {
      onVisibilityChangedListener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  /**
   * Listeners and the click action are compared by presence only, so two models with different
   * non-null click lambdas are equal and swapping one lambda for another does not by itself cause
   * a rebind.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof CheckInGuestsModel_)) return false;
    if (!super.equals(o)) return false;
    CheckInGuestsModel_ that = (CheckInGuestsModel_) o;
    if ((onBindListener == null) != (that.onBindListener == null)) {
      return false;
    }
    if ((onUnbindListener == null) != (that.onUnbindListener == null)) {
      return false;
    }
    if ((onVisibilityStateChangedListener == null) != (that.onVisibilityStateChangedListener == null)) {
      return false;
    }
    if ((onVisibilityChangedListener == null) != (that.onVisibilityChangedListener == null)) {
      return false;
    }
    if ((getOnClick() == null) != (that.getOnClick() == null)) {
      return false;
    }
    return true;
  }

  /**
   * Mirrors equals: each presence flag adds 0 or 1 after multiplying by 31, so with base hash h
   * and only the click set the result is 31^5·h + 1, wrapping on int overflow.
   */
  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (onBindListener != null ? 1 : 0);
    result = 31 * result + (onUnbindListener != null ? 1 : 0);
    result = 31 * result + (onVisibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (onVisibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (getOnClick() != null ? 1 : 0);
    return result;
  }

  /**
   * The base add comes first; addWithDebugValidation then records the state that the bind-time
   * checks compare against.
   */
  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public String toString() {
    return "CheckInGuestsModel_{}" + super.toString();
  }

  @Override
  public int getDefaultLayout() {
    return com.rendarel.android.geneticssale.R.layout.checkin_guest_item;
  }
}
