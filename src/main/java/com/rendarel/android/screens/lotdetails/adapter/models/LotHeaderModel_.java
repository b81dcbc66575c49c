/*
 * Header row model for a lot: a LotModel that shows the lot_item_header layout through a
 * LotHolder. It carries one LotDetailsItem.Header and five click callbacks, four taking an Integer
 * and the video one taking a String. Every setter calls onMutation before writing; the callbacks
 * are stored through the superclass setters and read back through its getters. Equality and
 * hashCode cover the superclass state, item, and whether each listener and each callback is set.
 * Around binding, the model checks itself before and after, and only the bind and unbind listeners
 * are invoked.
 */
package com.rendarel.android.screens.lotdetails.adapter.models;

import com.rendarel.android.geneticssale.R;

import app.lotdetails.item.LotDetailsItem;
import app.lot.row.LotHolder;
import app.lot.row.LotModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * item and the five callbacks live in LotModel; this class reaches them directly and through
 * getOnXxxClick and setOnXxxClick.
 */
public class LotHeaderModel_ extends LotModel implements GeneratedModel<LotHolder> {
  /**
   * Public and may be null; in this class the two visibility listener fields are read only by
   * equals and hashCode.
   */
  public OnModelBoundListener<LotHeaderModel_, LotHolder> onBindListener_epoxyGeneratedModel;

  public OnModelUnboundListener<LotHeaderModel_, LotHolder> onUnbindListener_epoxyGeneratedModel;

  public OnModelVisibilityStateChangedListener<LotHeaderModel_, LotHolder> onVisibilityStateChangedListener_epoxyGeneratedModel;

  public OnModelVisibilityChangedListener<LotHeaderModel_, LotHolder> onVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public int getDefaultLayout() {
    return R.layout.lot_item_header;
  }

  @Override
  public LotHeaderModel_ id(long id) {
    // Returns this subclass type so the callback setters can be chained after the id.
    super.id(id);
    return this;
  }

  // Before binding: the model must not have changed since it was added to the controller.
  @Override
  public void handlePreBind(EpoxyViewHolder modelProxy, LotHolder viewHolder, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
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
    // Item comparison is null-safe; the five callback checks that follow compare only whether each
    // callback is set, never which function it holds.
    if (item != null ? !item.equals(that.item) : that.item != null)
      return false;
    if ((getOnInfoClick() == null) != (that.getOnInfoClick() == null))
      return false;
    if ((getOnBidClick() == null) != (that.getOnBidClick() == null))
      return false;
    if ((getOnGalleryClick() == null) != (that.getOnGalleryClick() == null))
      return false;
    if ((getOnFavoriteClick() == null) != (that.getOnFavoriteClick() == null))
      return false;
    // The video callback check is the last test, and its result is returned directly.
    return (getOnVideoClick() == null) == (that.getOnVideoClick() == null);
  }

  @Override
  public int hashCode() {
    // Has ten steps in the same order as equals. Example: super hash h, no listeners, item null,
    // all five callbacks set gives 31^10*h + 954305 (31^4 + 31^3 + 31^2 + 31 + 1), with int
    // overflow wrapping.
    int result = super.hashCode();
    result = 31 * result + (onBindListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onUnbindListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (item != null ? item.hashCode() : 0);
    // Each set callback adds 1, so replacing one non-null callback with another leaves the hash
    // unchanged.
    result = 31 * result + (getOnInfoClick() != null ? 1 : 0);
    result = 31 * result + (getOnBidClick() != null ? 1 : 0);
    result = 31 * result + (getOnGalleryClick() != null ? 1 : 0);
    result = 31 * result + (getOnFavoriteClick() != null ? 1 : 0);
    result = 31 * result + (getOnVideoClick() != null ? 1 : 0);
    return result;
  }

  // After binding: notifies the bind listener, then checks that binding did not change the model.
  @Override
  public void handlePostBind(final LotHolder object, int position) {
    // The listener runs before the post-bind check, so a change it makes to the model falls under
    // that check.
    if (onBindListener_epoxyGeneratedModel != null) {
      onBindListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  // Unbinds the holder, then notifies the unbind listener.
  @Override
  public void unbind(LotHolder object) {
    // Superclass unbinding first, then the listener.
    super.unbind(object);
    if (onUnbindListener_epoxyGeneratedModel != null) {
      onUnbindListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  // Adds this model to the controller with debug validation.
  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  public LotHeaderModel_ item(LotDetailsItem.Header item) {
    // Like every setter in this class, it calls onMutation before writing; null is stored as
    // given.
    onMutation();
    this.item = item;
    return this;
  }

  public LotHeaderModel_ onInfoClick(Function1<? super Integer, Unit> onInfoClick) {
    onMutation();
    // Writes through the superclass setter, and equals reads the value back through
    // getOnInfoClick.
    super.setOnInfoClick(onInfoClick);
    return this;
  }

  public LotHeaderModel_ onBidClick(Function1<? super Integer, Unit> onBidClick) {
    onMutation();
    super.setOnBidClick(onBidClick);
    return this;
  }

  public LotHeaderModel_ onGalleryClick(Function1<? super Integer, Unit> onGalleryClick) {
    onMutation();
    super.setOnGalleryClick(onGalleryClick);
    return this;
  }

  public LotHeaderModel_ onFavoriteClick(Function1<? super Integer, Unit> onFavoriteClick) {
    onMutation();
    super.setOnFavoriteClick(onFavoriteClick);
    return this;
  }

  /**
   * The only callback taking a String rather than an Integer; it still counts toward equality only
   * as set or unset.
   */
  public LotHeaderModel_ onVideoClick(Function1<? super String, Unit> onVideoClick) {
    onMutation();
    super.setOnVideoClick(onVideoClick);
    return this;
  }

  @Override
  public LotHolder createNewHolder(android.view.ViewParent parent) {
    // A new LotHolder on every call; the parent view is unused.
    return new LotHolder();
  }

  @Override
  public String toString() {
    // Lists item only; the five callbacks and the listeners are left out, and the superclass
    // string follows.
    return "LotHeaderModel_{" +
        "item=" + item +
        "}" + super.toString();
  }
}
