package com.rendarel.android.screens.lotdetails.adapter.models;

import com.rendarel.android.geneticssale.R;

import app.lotdetails.item.LotDetailsItem;
import app.lot.row.LotBaseItem;
import app.lot.row.LotSummaryHolder;

import g.a.a.h0;
import g.a.a.j0;
import g.a.a.k0;
import g.a.a.l0;
import g.a.a.n_2;
import g.a.a.v_2;
import g.a.a.w;

/**
 * Model for the lot livestream header row. It holds a LotDetailsItem.LivestreamHeader and the
 * LotBaseItem click handlers, and adds four optional listener slots.
 */
public class LotLivestreamHeaderModel_ extends LotBaseItem implements w<LotSummaryHolder> {

  public h0<LotLivestreamHeaderModel_, LotSummaryHolder> onBindListener_epoxyGeneratedModel;
  public j0<LotLivestreamHeaderModel_, LotSummaryHolder> onUnbindListener_epoxyGeneratedModel;
  public k0<LotLivestreamHeaderModel_, LotSummaryHolder> onVisibilityStateChangedListener_epoxyGeneratedModel;
  public l0<LotLivestreamHeaderModel_, LotSummaryHolder> onVisibilityChangedListener_epoxyGeneratedModel;

  /**
   * The base method runs first. The unbind listener, if set, is called afterwards with the same
   * holder.
   */
  @Override
  public void Q0(LotSummaryHolder object) {
    super.Q0(object);
    if (onUnbindListener_epoxyGeneratedModel != null) {
      onUnbindListener_epoxyGeneratedModel.a(this, object);
    }
  }

  /**
   * A new holder is built on every call; nothing is cached here.
   */
  @Override
  public LotSummaryHolder V0() {
    return new LotSummaryHolder();
  }

  @Override
  public int x0() {
    return R.layout.lot_livestream_item_header;
  }

  /**
   * The bind listener runs before the change check below, so anything it alters on this model is
   * caught by that check.
   */
  @Override
  public void s(LotSummaryHolder holder, int position) {
    if (onBindListener_epoxyGeneratedModel != null) {
      onBindListener_epoxyGeneratedModel.a(this, holder, position);
    }

    // checks that the model was not changed while binding
    R0("The model was changed during the bind call.", position);
  }

  @Override
  public void f0(v_2 holder, LotSummaryHolder object, int position) {
    R0("The model was changed between being added to the controller and being bound.", position);
  }

  /**
   * Narrows the return type to this class so setItem can be chained after it.
   */
  @Override
  public LotLivestreamHeaderModel_ E0(long id) {
    super.E0(id);
    return this;
  }

  /**
   * L0() runs before the field is written; keep that order in any setter added here.
   */
  public LotLivestreamHeaderModel_ setItem(LotDetailsItem.LivestreamHeader item) {
    L0();
    this.item = item;
    return this;
  }

  @Override
  public void r0(n_2 controller) {
    super.r0(controller);
    s0(controller);
  }

  @Override
  public String toString() {
    return "LotLivestreamHeaderModel_{"
        + "item=" + item
        + "}"
        + super.toString();
  }

  /**
   * Listeners and the four click handlers match only on whether each is set, not on which
   * instance. Two models with different handlers still compare equal. The item is compared by
   * value, and two null items match.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof LotLivestreamHeaderModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    LotLivestreamHeaderModel_ that = (LotLivestreamHeaderModel_) o;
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
    if ((getOnFirstClick() == null) != (that.getOnFirstClick() == null)) {
      return false;
    }
    if ((getOnSecondClick() == null) != (that.getOnSecondClick() == null)) {
      return false;
    }
    if ((getOnThirdClick() == null) != (that.getOnThirdClick() == null)) {
      return false;
    }
    if ((getOnFourthClick() == null) != (that.getOnFourthClick() == null)) {
      return false;
    }
    return true;
  }

  /**
   * Must cover the same fields as equals, in the same way. With every slot empty and a null item,
   * the result is super.hashCode() times 31^9, wrapping on int overflow.
   */
  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (onBindListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onUnbindListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (item != null ? item.hashCode() : 0);
    result = 31 * result + (getOnFirstClick() != null ? 1 : 0);
    result = 31 * result + (getOnSecondClick() != null ? 1 : 0);
    result = 31 * result + (getOnThirdClick() != null ? 1 : 0);
    result = 31 * result + (getOnFourthClick() != null ? 1 : 0);
    return result;
  }
}
