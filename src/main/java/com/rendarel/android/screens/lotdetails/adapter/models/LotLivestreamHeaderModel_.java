/*
 * Describes one livestream header row for an Epoxy list: it holds a
 * LotDetailsItem.LivestreamHeader in the inherited item field, names the
 * lot_livestream_item_header layout and makes a fresh LotSummaryHolder for it. A controller sets
 * the item and id, then calls addTo; Epoxy later runs handlePreBind, the bind from LotBaseItem,
 * handlePostBind, and unbind when the view is recycled. equals and hashCode decide when two header
 * models have the same content, using the item's own equality plus only whether each listener and
 * each of the four click callbacks is set.
 */
package com.rendarel.android.screens.lotdetails.adapter.models;

import com.rendarel.android.geneticssale.R;

import app.lotdetails.item.LotDetailsItem;
import app.lot.row.LotBaseItem;
import app.lot.row.LotSummaryHolder;

import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

public class LotLivestreamHeaderModel_ extends LotBaseItem implements GeneratedModel<LotSummaryHolder> {

  /**
   * The listener fields are public and may be null, in which case the matching call is skipped;
   * equals and hashCode count each one only by whether it is set.
   */
  public OnModelBoundListener<LotLivestreamHeaderModel_, LotSummaryHolder> onBindListener_epoxyGeneratedModel;
  public OnModelUnboundListener<LotLivestreamHeaderModel_, LotSummaryHolder> onUnbindListener_epoxyGeneratedModel;
  public OnModelVisibilityChangedListener<LotLivestreamHeaderModel_, LotSummaryHolder> onVisibilityStateChangedListener_epoxyGeneratedModel;
  public OnModelVisibilityStateChangedListener<LotLivestreamHeaderModel_, LotSummaryHolder> onVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void unbind(LotSummaryHolder object) {
    // The base unbind runs first, so the unbind listener is told only after LotBaseItem's own
    // unbind has finished with the holder.
    super.unbind(object);
    if (onUnbindListener_epoxyGeneratedModel != null) {
      onUnbindListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public LotSummaryHolder createNewHolder(android.view.ViewParent parent) {
    // The parent is not used; each call returns a new holder.
    return new LotSummaryHolder();
  }

  @Override
  public int getDefaultLayout() {
    return R.layout.lot_livestream_item_header;
  }

  @Override
  public void handlePostBind(LotSummaryHolder holder, int position) {
    // The bind listener runs before the check below, so a listener that changes this model's item
    // or listener fields makes that check throw for this position.
    if (onBindListener_epoxyGeneratedModel != null) {
      onBindListener_epoxyGeneratedModel.onModelBound(this, holder, position);
    }

    // checks that the model was not changed while binding
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, LotSummaryHolder object, int position) {
    // With debug validation on, this throws if anything that feeds hashCode, such as item or
    // whether a listener is set, changed after addTo.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public LotLivestreamHeaderModel_ id(long id) {
    // Overridden only to narrow the return type, so id can be chained with setItem without a cast.
    super.id(id);
    return this;
  }

  /**
   * onMutation() runs before the field is written; keep that order in any setter added here.
   */
  public LotLivestreamHeaderModel_ setItem(LotDetailsItem.LivestreamHeader item) {
    onMutation();
    this.item = item;
    return this;
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // super.addTo hands the model to the controller, and addWithDebugValidation then records the
    // current hashCode that both bind checks compare against; every setter therefore has to be
    // called before this.
    addWithDebugValidation(controller);
  }

  @Override
  public String toString() {
    // item is printed through its own toString, or as null, followed by the base model's string.
    return "LotLivestreamHeaderModel_{"
        + "item=" + item
        + "}"
        + super.toString();
  }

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
    // Listeners are compared by null-ness only, so two models with different non-null bind
    // listeners are still equal and Epoxy sees no content change.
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
    // Content equality of the row rests on the item's equals; two null items count as equal.
    if (item != null ? !item.equals(that.item) : that.item != null) {
      return false;
    }
    // The four click callbacks from LotBaseItem are also compared only by whether they are set,
    // never by which function they hold.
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

  @Override
  public int hashCode() {
    // Each step mirrors a check in equals, so equal models hash alike; a set listener or callback
    // adds 1, which every later multiply by 31 scales up, and int overflow simply wraps.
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
