/*
 * Describes the row holding the lot's tab strip: a LotDetailsItem.LotTabs in LotTabsItem's item
 * field plus a tab-selection callback, shown with the lot_tab_info_layout layout in a new
 * LotTabsViewHolder. Callers set the item, the callback and the id before addTo; Epoxy then runs
 * handlePreBind, the base bind, handlePostBind and later unbind. equals and hashCode combine the
 * base model, the item's equals, and whether each listener and the tab callback are set, so a new
 * callback object alone never counts as a content change.
 */
package com.rendarel.android.screens.lotdetails.adapter.models;

import com.rendarel.android.geneticssale.R;
import com.rendarel.android.screens.lotdetails.adapter.LotDataTab;

import app.lotdetails.item.LotDetailsItem;
import app.lot.row.LotTabsItem;
import app.lot.row.LotTabsViewHolder;

import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class LotTabsModel_ extends LotTabsItem implements GeneratedModel<LotTabsViewHolder> {

  /**
   * Public, nullable listeners; equals and hashCode look only at whether each is set.
   */
  public OnModelBoundListener<LotTabsModel_, LotTabsViewHolder> onBindListener_epoxyGeneratedModel;
  public OnModelUnboundListener<LotTabsModel_, LotTabsViewHolder> onUnbindListener_epoxyGeneratedModel;
  public OnModelVisibilityChangedListener<LotTabsModel_, LotTabsViewHolder> onVisibilityStateChangedListener_epoxyGeneratedModel;
  public OnModelVisibilityStateChangedListener<LotTabsModel_, LotTabsViewHolder> onVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void unbind(LotTabsViewHolder object) {
    // The base unbind runs before the unbind listener is told.
    super.unbind(object);
    if (onUnbindListener_epoxyGeneratedModel != null) {
      onUnbindListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public LotTabsViewHolder createNewHolder(android.view.ViewParent parent) {
    // parent is unused; every call builds a new holder.
    return new LotTabsViewHolder();
  }

  @Override
  public int getDefaultLayout() {
    return R.layout.lot_tab_info_layout;
  }

  @Override
  public void handlePostBind(LotTabsViewHolder holder, int position) {
    if (onBindListener_epoxyGeneratedModel != null) {
      // Called before the validation, so a listener that mutates the model is caught here.
      onBindListener_epoxyGeneratedModel.onModelBound(this, holder, position);
    }

    // checks that the model was not changed while binding
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, LotTabsViewHolder object, int position) {
    // With debug validation on, throws if the item, the tab callback's presence or a listener's
    // presence changed after addTo.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public LotTabsModel_ id(long id) {
    // Overridden only for the narrower return type used in chained setter calls.
    super.id(id);
    return this;
  }

  /**
   * onMutation() is called before the field changes.
   */
  public LotTabsModel_ setItem(LotDetailsItem.LotTabs item) {
    onMutation();
    // A null item is stored without complaint and compares equal to another null item.
    this.item = item;
    return this;
  }


  /**
   * Like setItem, this calls onMutation() before storing the callback. The callback is kept through the
   * base setter, and getOnTabSelected reads it back in equals and hashCode.
   */
  public LotTabsModel_ setTabDataListener(Function1<? super LotDataTab, Unit> onTabSelected) {
    onMutation();
    super.setOnTabSelected(onTabSelected);
    return this;
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Order matters: the model reaches the controller first, then its hashCode is recorded for
    // both bind checks.
    addWithDebugValidation(controller);
  }

  @Override
  public String toString() {
    return "LotTabsModel_{"
        + "item=" + item
        + "}"
        + super.toString();
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof LotTabsModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    LotTabsModel_ that = (LotTabsModel_) o;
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
    // Only whether a callback is set is compared, so two models with different non-null tab
    // callbacks are equal and setting a new callback does not make the row differ.
    if ((getOnTabSelected() == null) != (that.getOnTabSelected() == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Six steps follow, one per check in equals. Example, taking super.hashCode() as 1 with
    // nothing else set: 31 to the sixth, 887503681; setting only the tab callback adds 1 at the
    // last step, giving 887503682.
    int result = super.hashCode();
    result = 31 * result + (onBindListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onUnbindListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (item != null ? item.hashCode() : 0);
    result = 31 * result + (getOnTabSelected() != null ? 1 : 0);
    return result;
  }
}
