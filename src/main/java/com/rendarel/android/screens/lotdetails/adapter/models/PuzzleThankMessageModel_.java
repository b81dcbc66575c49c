package com.rendarel.android.screens.lotdetails.adapter.models;

import com.rendarel.android.geneticssale.R;

import app.lotdetails.item.LotDetailsItem;
import app.lot.row.PuzzleStatusItem;
import app.lot.row.PuzzleStatusViewHolder;

import g.a.a.h0;
import g.a.a.j0;
import g.a.a.k0;
import g.a.a.l0;
import g.a.a.n_2;
import g.a.a.v_2;
import g.a.a.w;

/**
 * Model for the puzzle thank-you message row. It holds a LotDetailsItem.PuzzleThankMessage on top
 * of PuzzleStatusItem, with four optional listener slots.
 */
public class PuzzleThankMessageModel_ extends PuzzleStatusItem implements w<PuzzleStatusViewHolder> {

  public h0<PuzzleThankMessageModel_, PuzzleStatusViewHolder> onBindListener_epoxyGeneratedModel;
  public j0<PuzzleThankMessageModel_, PuzzleStatusViewHolder> onUnbindListener_epoxyGeneratedModel;
  public k0<PuzzleThankMessageModel_, PuzzleStatusViewHolder> onVisibilityStateChangedListener_epoxyGeneratedModel;
  public l0<PuzzleThankMessageModel_, PuzzleStatusViewHolder> onVisibilityChangedListener_epoxyGeneratedModel;

  /**
   * A new holder is created per call.
   */
  @Override
  public PuzzleStatusViewHolder V0() {
    return new PuzzleStatusViewHolder();
  }

  @Override
  public int x0() {
    return R.layout.puzzle_item_thank_message;
  }

  /**
   * The bind listener is invoked first, so the following check also sees any change it makes to
   * this model.
   */
  @Override
  public void s(PuzzleStatusViewHolder holder, int position) {
    if (onBindListener_epoxyGeneratedModel != null) {
      onBindListener_epoxyGeneratedModel.a(this, holder, position);
    }

    // checks that the model was not changed while binding
    R0("The model was changed during the bind call.", position);
  }

  @Override
  public void f0(v_2 holder, PuzzleStatusViewHolder object, int position) {
    R0("The model was changed between being added to the controller and being bound.", position);
  }

  /**
   * Returns this class so setItem can follow in a chain.
   */
  @Override
  public PuzzleThankMessageModel_ E0(long id) {
    super.E0(id);
    return this;
  }

  /**
   * L0() runs before the item is stored.
   */
  public PuzzleThankMessageModel_ setItem(LotDetailsItem.PuzzleThankMessage item) {
    L0();
    this.item = item;
    return this;
  }

  /**
   * Base handling of the holder comes before the unbind listener, which runs only if set.
   */
  @Override
  public void Q0(PuzzleStatusViewHolder object) {
    super.Q0(object);
    if (onUnbindListener_epoxyGeneratedModel != null) {
      onUnbindListener_epoxyGeneratedModel.a(this, object);
    }
  }

  /**
   * The base class receives the controller before s0 does.
   */
  @Override
  public void r0(n_2 controller) {
    super.r0(controller);
    s0(controller);
  }

  @Override
  public String toString() {
    return "PuzzleThankMessageModel_{"
        + "item=" + item
        + "}"
        + super.toString();
  }

  /**
   * Listeners match by presence only. Different listener instances still compare equal. The item
   * must match by value, or both be null.
   */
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
   * Kept consistent with equals. With no listeners and a null item, the result is super.hashCode()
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
