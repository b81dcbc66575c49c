/*
 * Describes one text row of lot tab content: a LotDetailsItem.LotTabData stored in LotInfoItem's
 * item field, drawn with the lot_tab_text_content layout in a new LotInfoViewHolder. The item and
 * id are set before addTo hands the model to a controller, after which Epoxy runs handlePreBind,
 * the base bind, handlePostBind and, on recycling, unbind. Whether two such rows count as the same
 * depends on the base model, the item's equals, and which listener fields are non-null.
 */
package com.rendarel.android.screens.lotdetails.adapter.models;

import com.rendarel.android.geneticssale.R;

import app.lotdetails.item.LotDetailsItem;
import app.lot.row.LotInfoItem;
import app.lot.row.LotInfoViewHolder;

import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

public class LotTabDataModel_ extends LotInfoItem implements GeneratedModel<LotInfoViewHolder> {

  /**
   * Public, nullable listener fields; only their presence takes part in equals and hashCode.
   */
  public OnModelBoundListener<LotTabDataModel_, LotInfoViewHolder> onBindListener_epoxyGeneratedModel;
  public OnModelUnboundListener<LotTabDataModel_, LotInfoViewHolder> onUnbindListener_epoxyGeneratedModel;
  public OnModelVisibilityChangedListener<LotTabDataModel_, LotInfoViewHolder> onVisibilityStateChangedListener_epoxyGeneratedModel;
  public OnModelVisibilityStateChangedListener<LotTabDataModel_, LotInfoViewHolder> onVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public LotInfoViewHolder createNewHolder(android.view.ViewParent parent) {
    // The parent argument is not read; a new holder is made per call.
    return new LotInfoViewHolder();
  }

  @Override
  public int getDefaultLayout() {
    return R.layout.lot_tab_text_content;
  }

  @Override
  public void handlePostBind(LotInfoViewHolder holder, int position) {
    if (onBindListener_epoxyGeneratedModel != null) {
      // The listener is called before the validation, so any change it makes to the model is
      // reported for this position.
      onBindListener_epoxyGeneratedModel.onModelBound(this, holder, position);
    }

    // checks that the model was not changed while binding
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, LotInfoViewHolder object, int position) {
    // Guards the gap between addTo and bind: with debug validation on, any change that alters
    // hashCode in that time throws here.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public LotTabDataModel_ id(long id) {
    // Narrows the return type so that id and setItem chain without a cast.
    super.id(id);
    return this;
  }

  /**
   * onMutation() precedes the assignment, as in every setter here.
   */
  public LotTabDataModel_ setItem(LotDetailsItem.LotTabData item) {
    onMutation();
    // A null item is accepted as is; equals then matches it only against another null item.
    this.item = item;
    return this;
  }

  @Override
  public void unbind(LotInfoViewHolder object) {
    // The unbind listener is told only after the base unbind has run.
    super.unbind(object);
    if (onUnbindListener_epoxyGeneratedModel != null) {
      onUnbindListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // The controller gets the model first; then the current hashCode is recorded, so later setter
    // calls would trip the bind checks.
    addWithDebugValidation(controller);
  }

  @Override
  public String toString() {
    return "LotTabDataModel_{"
        + "item=" + item
        + "}"
        + super.toString();
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof LotTabDataModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    LotTabDataModel_ that = (LotTabDataModel_) o;
    // Listeners match when both are set or both are null; which function they hold is not
    // compared.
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
    // The item's own equals decides whether the text content counts as changed.
    if (item != null ? !item.equals(that.item) : that.item != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Example, taking super.hashCode() as 1 and item null: with no listeners the result is 31 to
    // the fifth, 28629151; with only the bind listener set it becomes 29552672, since that 1 is
    // multiplied by 31 four more times.
    int result = super.hashCode();
    result = 31 * result + (onBindListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onUnbindListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (item != null ? item.hashCode() : 0);
    return result;
  }
}
