/*
 * Epoxy model for a bought ticket row, shown from ticket_bought_item_layout through a
 * BoughtItemHolder. It holds a TicketItem.Bought in the inherited item field. setItem calls
 * onMutation before writing. addTo records a hashCode baseline that the pre- and post-bind checks
 * compare against. Equality covers the item by value, and covers the four listener fields and the
 * base getListener only by nullness.
 */
package app.lot.holder;

import android.view.ViewParent;
import com.rendarel.android.geneticssale.R;

import app.lot.item.TicketItem;

import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

/**
 * Bought Ticket UI Model
 *
 */
public class BoughtTicketModel extends BoughtItemModel implements GeneratedModel<BoughtItemHolder>,
  BoughtTicketModelBuilder {

  /**
   * Runs after each bind, before the post-bind check, so a change it makes to the model is caught.
   */
  public OnModelBoundListener<BoughtTicketModel, BoughtItemHolder> boundListener;
  /**
   * Holds the OnModelUnboundListener that unbind calls after the base unbind.
   */
  public OnModelUnboundListener<BoughtTicketModel, BoughtItemHolder> clickListener;
  public OnModelVisibilityChangedListener<BoughtTicketModel, BoughtItemHolder> visibilityChangedListener;
  public OnModelVisibilityStateChangedListener<BoughtTicketModel, BoughtItemHolder> visibilityStateListener;

  @Override
  public void unbind(BoughtItemHolder view) {
    super.unbind(view);
    if (clickListener != null) {
      clickListener.onModelUnbound(this, view);
    }
  }

  @Override
  public BoughtItemHolder createNewHolder(ViewParent parent) {
    // Returns a new holder on each call; parent is not used.
    return new BoughtItemHolder();
  }

  @Override
  public void handlePostBind(BoughtItemHolder holder, int position) {
    if (boundListener != null) {
      boundListener.onModelBound(this, holder, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof BoughtTicketModel)) {
      return false;
    }
    if (!super.equals(obj)) {
      return false;
    }
    BoughtTicketModel that = (BoughtTicketModel) obj;
    if ((boundListener == null) != (that.boundListener == null)) {
      return false;
    }
    if ((clickListener == null) != (that.clickListener == null)) {
      return false;
    }
    if ((visibilityStateListener == null) != (that.visibilityStateListener == null)) {
      return false;
    }
    if ((visibilityChangedListener == null) != (that.visibilityChangedListener == null)) {
      return false;
    }
    // The item is compared null-safely by its own equals.
    if (item != null ? !item.equals(that.item) : that.item != null) {
      return false;
    }
    // getListener comes from the base class; only whether it is set counts.
    if ((getListener() == null) != (that.getListener() == null)) {
      return false;
    }

    return true;
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, BoughtItemHolder object, int position) {
    // Fails if setItem ran after addTo, because the item is part of hashCode.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public BoughtTicketModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public BoughtTicketModel ids(Number... numbers) {
    // Epoxy's id(Number...) folds the numbers into a single long id.
    super.id(numbers);
    return this;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (boundListener != null ? 1 : 0);
    result = 31 * result + (clickListener != null ? 1 : 0);
    result = 31 * result + (visibilityStateListener != null ? 1 : 0);
    result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (item != null ? item.hashCode() : 0);
    // Worked example: with super.hashCode() 0, no listeners, an item hash of 7 and getListener
    // set, the steps give 0, 0, 0, 0, 7, then 31*7+1 = 218.
    result = 31 * result + (getListener() != null ? 1 : 0);
    return result;
  }

  @Override
  public BoughtTicketModel setItem(TicketItem.Bought item) {
    // onMutation runs before the write so Epoxy's check sees the change.
    onMutation();
    this.item = item;
    return this;
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // addWithDebugValidation runs after super.addTo so the hashCode baseline is taken once the
    // model is in the controller.
    addWithDebugValidation(controller);
  }

  @Override
  public String toString() {
    return "BoughtTicketModel_{" +
      "item=" + item +
      "}" + super.toString();
  }

  @Override
  public int getDefaultLayout() {
    // Epoxy inflates this layout for the BoughtItemHolder.
    return R.layout.ticket_bought_item_layout;
  }
}
