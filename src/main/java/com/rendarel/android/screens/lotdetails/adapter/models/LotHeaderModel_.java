package com.rendarel.android.screens.lotdetails.adapter.models;

import com.rendarel.android.geneticssale.R;

import app.lotdetails.item.LotDetailsItem;
import app.lot.row.LotHolder;
import app.lot.row.LotModel;
import g.a.a.h0;
import g.a.a.j0;
import g.a.a.k0;
import g.a.a.l0;
import g.a.a.n_2;
import g.a.a.v_2;
import g.a.a.w;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Header row model. Equality covers item, listener presence, and whether each of the five click
 * callbacks is set.
 */
public class LotHeaderModel_ extends LotModel implements w<LotHolder> {
  public h0<LotHeaderModel_, LotHolder> onBindListener_epoxyGeneratedModel;

  public j0<LotHeaderModel_, LotHolder> onUnbindListener_epoxyGeneratedModel;

  public l0<LotHeaderModel_, LotHolder> onVisibilityStateChangedListener_epoxyGeneratedModel;

  public k0<LotHeaderModel_, LotHolder> onVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public int x0() {
    return R.layout.lot_item_header;
  }

  @Override
  public LotHeaderModel_ E0(long id) {
    super.E0(id);
    return this;
  }

  // Before binding: the model must not have changed since it was added to the controller.
  @Override
  public void f0(v_2 modelProxy, LotHolder viewHolder, int position) {
    R0("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof LotHeaderModel_)) return false;
    if (!super.equals(o)) return false;
    LotHeaderModel_ that = (LotHeaderModel_) o;
    if ((onBindListener_epoxyGeneratedModel == null) != (that.onBindListener_epoxyGeneratedModel == null))
      return false;
    if ((onUnbindListener_epoxyGeneratedModel == null) != (that.onUnbindListener_epoxyGeneratedModel == null))
      return false;
    if ((onVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onVisibilityStateChangedListener_epoxyGeneratedModel == null))
      return false;
    if ((onVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onVisibilityChangedListener_epoxyGeneratedModel == null))
      return false;
    if (item != null ? !item.equals(that.item) : that.item != null)
      return false;
    // Click callbacks are compared by null-ness only. Rebuilding the model with new lambda
    // instances keeps it equal as long as each callback is set or unset as before.
    if ((getOnInfoClick() == null) != (that.getOnInfoClick() == null))
      return false;
    if ((getOnBidClick() == null) != (that.getOnBidClick() == null))
      return false;
    if ((getOnGalleryClick() == null) != (that.getOnGalleryClick() == null))
      return false;
    if ((getOnFavoriteClick() == null) != (that.getOnFavoriteClick() == null))
      return false;
    // The last callback check returns directly, so new checks must be added above it.
    return (getOnVideoClick() == null) == (that.getOnVideoClick() == null);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (onBindListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onUnbindListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (item != null ? item.hashCode() : 0);
    // Each click callback adds 1 or 0 after item, matching the null-only comparison in equals.
    result = 31 * result + (getOnInfoClick() != null ? 1 : 0);
    result = 31 * result + (getOnBidClick() != null ? 1 : 0);
    result = 31 * result + (getOnGalleryClick() != null ? 1 : 0);
    result = 31 * result + (getOnFavoriteClick() != null ? 1 : 0);
    result = 31 * result + (getOnVideoClick() != null ? 1 : 0);
    return result;
  }

  // After binding: notifies the bind listener, then checks that binding did not change the model.
  @Override
  public void s(final LotHolder object, int position) {
    if (onBindListener_epoxyGeneratedModel != null) {
      // The listener runs before the check below, so changes it makes to the model are covered by
      // that check.
      onBindListener_epoxyGeneratedModel.a(this, object, position);
    }
    R0("The model was changed during the bind call.", position);
  }

  // Unbinds the holder, then notifies the unbind listener.
  @Override
  public void Q0(LotHolder object) {
    super.Q0(object);
    if (onUnbindListener_epoxyGeneratedModel != null) {
      onUnbindListener_epoxyGeneratedModel.a( this, object);
    }
  }

  // Adds this model to the controller with debug validation.
  @Override
  public void r0(n_2 controller) {
    super.r0(controller);
    s0(controller);
  }

  public LotHeaderModel_ item(LotDetailsItem.Header item) {
    L0();
    this.item = item;
    return this;
  }

  public LotHeaderModel_ onInfoClick(Function1<? super Integer, Unit> onInfoClick) {
    L0();
    // Callbacks are stored through the superclass setters, and equals reads them back through the
    // getters.
    super.setOnInfoClick(onInfoClick);
    return this;
  }

  public LotHeaderModel_ onBidClick(Function1<? super Integer, Unit> onBidClick) {
    L0();
    super.setOnBidClick(onBidClick);
    return this;
  }

  public LotHeaderModel_ onGalleryClick(Function1<? super Integer, Unit> onGalleryClick) {
    L0();
    super.setOnGalleryClick(onGalleryClick);
    return this;
  }

  public LotHeaderModel_ onFavoriteClick(Function1<? super Integer, Unit> onFavoriteClick) {
    L0();
    super.setOnFavoriteClick(onFavoriteClick);
    return this;
  }

  /**
   * This callback takes a String, while the other four take an Integer.
   */
  public LotHeaderModel_ onVideoClick(Function1<? super String, Unit> onVideoClick) {
    L0();
    super.setOnVideoClick(onVideoClick);
    return this;
  }

  @Override
  public LotHolder V0() {
    return new LotHolder();
  }

  @Override
  public String toString() {
    // Only item is printed. Callbacks and listeners are left out.
    return "LotHeaderModel_{" +
        "item=" + item +
        "}" + super.toString();
  }
}
