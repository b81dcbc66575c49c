/*
 * Row model for a lot's detail information: a LotDetailsModel that shows the lot_info_layout
 * layout through a LotDetailsHolder and carries one LotDetailsItem.LotInfo. addTo registers the
 * model and then adds debug validation. Around binding, it checks itself before and after, and
 * only the bind and unbind listeners are invoked. Equality and hashCode cover the superclass
 * state, item, and whether each listener is set.
 */
package com.rendarel.android.screens.lotdetails.adapter.models;

import com.rendarel.android.geneticssale.R;

import app.lotdetails.item.LotDetailsItem;
import app.lot.row.LotDetailsHolder;
import app.lot.row.LotDetailsModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

/**
 * The item field belongs to LotDetailsModel and is typed LotDetailsItem.LotInfo.
 */
public class LotInfoModel_ extends LotDetailsModel implements
        GeneratedModel<LotDetailsHolder> {
  /**
   * Public and may be null; in this class the two visibility listener fields are read only by
   * equals and hashCode.
   */
  public OnModelBoundListener<LotInfoModel_, LotDetailsHolder> onBindListener_epoxyGeneratedModel;

  public OnModelUnboundListener<LotInfoModel_, LotDetailsHolder> onUnbindListener_epoxyGeneratedModel;

  public OnModelVisibilityStateChangedListener<LotInfoModel_, LotDetailsHolder> onVisibilityStateChangedListener_epoxyGeneratedModel;

  public OnModelVisibilityChangedListener<LotInfoModel_, LotDetailsHolder> onVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public LotDetailsHolder createNewHolder(android.view.ViewParent parent) {
    // A new holder on every call; the parent view is not used.
    return new LotDetailsHolder();
  }

  @Override
  public int getDefaultLayout() {
    return R.layout.lot_info_layout;
  }

  @Override
  public LotInfoModel_ id(long id) {
    // Narrows the return type so item(...) can follow in the same chain.
    super.id(id);
    return this;
  }

  // Before binding: the model must not have changed since it was added to the controller.
  @Override
  public void handlePreBind(EpoxyViewHolder modelProxy, LotDetailsHolder viewHolder, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof LotInfoModel_)) return false;
    if (!super.equals(o)) return false;
    LotInfoModel_ that = (LotInfoModel_) o;
    // Listener checks compare only whether each listener is set, not which object it is.
    if ((onBindListener_epoxyGeneratedModel == null) != (that.onBindListener_epoxyGeneratedModel == null))
      return false;
    if ((onUnbindListener_epoxyGeneratedModel == null) != (that.onUnbindListener_epoxyGeneratedModel == null))
      return false;
    if ((onVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onVisibilityStateChangedListener_epoxyGeneratedModel == null))
      return false;
    if ((onVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onVisibilityChangedListener_epoxyGeneratedModel == null))
      return false;
    // The final item check is returned directly and is null-safe: both null means equal, one null
    // means unequal.
    return item != null ? item.equals(that.item) : that.item == null;
  }

  @Override
  public int hashCode() {
    // Mirrors equals. Example: super hash h, the unbind listener set, item hash k gives 28629151*h
    // + 29791 + k, since that listener's 1 is multiplied by 31 three more times; overflow wraps.
    int result = super.hashCode();
    result = 31 * result + (onBindListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onUnbindListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (item != null ? item.hashCode() : 0);
    return result;
  }

  // After binding: notifies the bind listener, then checks that binding did not change the model.
  @Override
  public void handlePostBind(final LotDetailsHolder object, int position) {
    // The listener runs before the post-bind check, so any model change made there is caught by
    // that check.
    if (onBindListener_epoxyGeneratedModel != null) {
      onBindListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  // Unbinds the holder, then notifies the unbind listener.
  @Override
  public void unbind(LotDetailsHolder object) {
    // The holder is unbound in the superclass before the listener is notified.
    super.unbind(object);
    if (onUnbindListener_epoxyGeneratedModel != null) {
      onUnbindListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  // Adds this model to the controller with debug validation.
  @Override
  public void addTo(EpoxyController controller) {
    // Base registration first, then debug validation on the same controller.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  /**
   * A null item is accepted. As in every setter here, onMutation() is called before the field is written.
   */
  public LotInfoModel_ item(LotDetailsItem.LotInfo item) {
    onMutation();
    this.item = item;
    return this;
  }

  @Override
  public String toString() {
    // Shows only item, followed by the superclass string; listeners are omitted.
    return "LotInfoModel_{" +
        "item=" + item +
        "}" + super.toString();
  }
}
