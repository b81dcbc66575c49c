package com.rendarel.android.screens.lotdetails.adapter.models;

import com.rendarel.android.geneticssale.R;

import app.lotdetails.item.LotDetailsItem;
import app.lot.row.LotStatusItem;
import app.lot.row.LotStatusViewHolder;

import g.a.a.h0;
import g.a.a.j0;
import g.a.a.k0;
import g.a.a.l0;
import g.a.a.n_2;
import g.a.a.v_2;
import g.a.a.w;

/**
 * Model for the lot status row. It holds a LotDetailsItem.Status on top of LotStatusItem, with
 * four optional listener slots.
 */
public class LotStatusModel_ extends LotStatusItem implements w<LotStatusViewHolder> {

  public h0<LotStatusModel_, LotStatusViewHolder> onBindListener_epoxyGeneratedModel;
  public j0<LotStatusModel_, LotStatusViewHolder> onUnbindListener_epoxyGeneratedModel;
  public k0<LotStatusModel_, LotStatusViewHolder> onVisibilityStateChangedListener_epoxyGeneratedModel;
  public l0<LotStatusModel_, LotStatusViewHolder> onVisibilityChangedListener_epoxyGeneratedModel;

  /**
   * Returns a new holder on each call.
   */
  @Override
  public LotStatusViewHolder V0() {
    return new LotStatusViewHolder();
  }

  @Override
  public int x0() {
    return R.layout.lot_item_status;
  }

  /**
   * The bind listener is called before the change check, so any change it makes to this model
   * falls under that check.
   */
  @Override
  public void s(LotStatusViewHolder holder, int position) {
    if (onBindListener_epoxyGeneratedModel != null) {
      onBindListener_epoxyGeneratedModel.a(this, holder, position);
    }

    // checks that the model was not changed while binding
    R0("The model was changed during the bind call.", position);
  }

  @Override
  public void f0(v_2 holder, LotStatusViewHolder object, int position) {
    R0("The model was changed between being added to the controller and being bound.", position);
  }

  /**
   * Returns this class so calls can be chained.
   */
  @Override
  public LotStatusModel_ E0(long id) {
    super.E0(id);
    return this;
  }

  /**
   * L0() is called before the item is assigned.
   */
  public LotStatusModel_ setItem(LotDetailsItem.Status item) {
    L0();
    this.item = item;
    return this;
  }

  /**
   * The unbind listener, if set, runs only after the base method has finished with the holder.
   */
  @Override
  public void Q0(LotStatusViewHolder object) {
    super.Q0(object);
    if (onUnbindListener_epoxyGeneratedModel != null) {
      onUnbindListener_epoxyGeneratedModel.a(this, object);
    }
  }

  /**
   * The base class gets the controller before s0 is called with it.
   */
  @Override
  public void r0(n_2 controller) {
    super.r0(controller);
    s0(controller);
  }

  @Override
  public String toString() {
    return "LotStatusModel_{"
        + "item=" + item
        + "}"
        + super.toString();
  }

  /**
   * Listener slots count only by presence. Replacing one listener with another keeps the models
   * equal. The item must be equal by value, or both null.
   */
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

  /**
   * Kept in step with equals. With no listeners and a null item, the result is super.hashCode()
   * times 31^5, wrapping on overflow.
   */
  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (onBindListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onUnbindListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (item != null ? item.hashCode() : 0);
    return result;
  }
}
