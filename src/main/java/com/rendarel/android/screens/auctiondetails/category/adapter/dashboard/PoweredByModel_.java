/*
 * Wraps an image view row as an Epoxy model with a fixed layout and no settable fields of its own,
 * adding optional bind and unbind listeners. addTo records the model's state, and handlePreBind
 * and handlePostBind compare the current state against it, so a change made after adding is
 * reported at bind time. The only state this class adds to what the base class compares is whether
 * each listener is set.
 */
package com.rendarel.android.screens.auctiondetails.category.adapter.dashboard;

import android.widget.ImageView;

import app.auction.bids.rows.ImageViewModelBase;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.rendarel.android.geneticssale.R;

public class PoweredByModel_ extends ImageViewModelBase
    implements GeneratedModel<ImageView> {
  /**
   * A null field skips its callback; each field counts toward equals and hashCode only by whether
   * it is null.
   */
  public OnModelBoundListener<PoweredByModel_, ImageView> onBindListener;
  public OnModelUnboundListener<PoweredByModel_, ImageView> onUnbindListener;
  public OnModelVisibilityStateChangedListener<PoweredByModel_, ImageView> onVisibilityStateChangedListener;
  public OnModelVisibilityChangedListener<PoweredByModel_, ImageView> onVisibilityChangedListener;

  /**
   * Calls the bind listener, then checks that neither the bind nor the listener changed the
   * model's state since addTo.
   */
  @Override
  public void handlePostBind(ImageView view, int position) {
    if (onBindListener != null) {
      onBindListener.onModelBound(this, view, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  /**
   * Rejects changes made after addTo but before binding starts.
   */
  @Override
  public void handlePreBind(EpoxyViewHolder holder, ImageView object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public PoweredByModel_ id(long id) {
    super.id(id);
    return this;
  }

  /**
   * The base unbind runs first, then the listener is notified.
   */
  @Override
  public void unbind(ImageView view) {
    super.unbind(view);
    if (onUnbindListener != null) {
      onUnbindListener.onModelUnbound(this, view);
    }
  }

  /**
   * Two instances with equal base state and the same set of non-null listeners are equal, whatever
   * those listeners do.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof PoweredByModel_)) return false;
    if (!super.equals(o)) return false;
    PoweredByModel_ that = (PoweredByModel_) o;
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
    return true;
  }

  /**
   * With no listeners set, the result is 31^4 times the base hash, wrapping on int overflow; each
   * set listener adds 1 at its step before the later multiplications.
   */
  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (onBindListener != null ? 1 : 0);
    result = 31 * result + (onUnbindListener != null ? 1 : 0);
    result = 31 * result + (onVisibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (onVisibilityChangedListener != null ? 1 : 0);
    return result;
  }

  /**
   * The base add comes first; the validation step then records the hash that the pre-bind and
   * post-bind checks compare against.
   */
  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public String toString() {
    return "PoweredByModel_{}" + super.toString();
  }

  @Override
  public int getDefaultLayout() {
    return R.layout.powered_by_rendarel_item;
  }
}
