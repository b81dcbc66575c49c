/*
 * Epoxy model for a ticket that can still be bought, shown from ticket_buy_item_layout through a
 * BuyItemHolder. It holds a TicketItem.Buy and a callback that receives a Lot. setItem and
 * setOnLotChanged call onMutation before writing. addTo records a hashCode baseline that the bind
 * checks compare against. The callback, like the four listener fields, counts toward equality only
 * by whether it is set.
 */
package app.lot.holder;

import android.view.ViewParent;
import com.rendarel.android.data.models.local.Lot;
import com.rendarel.android.geneticssale.R;

import app.lot.item.TicketItem;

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
 * Buy Ticket UI Model
 *
 */
public class BuyTicketModel extends BuyItemModel implements GeneratedModel<BuyItemHolder>,
  BuyTicketModelBuilder {

  /**
   * Runs after each bind with the holder and position, ahead of the post-bind check.
   */
  public OnModelBoundListener<BuyTicketModel, BuyItemHolder> boundListener;
  /**
   * Holds the OnModelUnboundListener that unbind calls after the base unbind.
   */
  public OnModelUnboundListener<BuyTicketModel, BuyItemHolder> clickListener;
  public OnModelVisibilityChangedListener<BuyTicketModel, BuyItemHolder> visibilityChangedListener;
  public OnModelVisibilityStateChangedListener<BuyTicketModel, BuyItemHolder> visibilityStateListener;

  @Override
  public void unbind(BuyItemHolder view) {
    super.unbind(view);
    if (clickListener != null) {
      clickListener.onModelUnbound(this, view);
    }
  }

  @Override
  public BuyTicketModel setOnLotChanged(Function1<? super Lot, Unit> onLotChangedListener) {
    onMutation();
    // Stored through the base setListener; from then on, getListener's nullness enters equals and
    // hashCode.
    super.setListener(onLotChangedListener);
    return this;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof BuyTicketModel)) {
      return false;
    }
    if (!super.equals(obj)) {
      return false;
    }
    BuyTicketModel that = (BuyTicketModel) obj;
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
    // The item is compared null-safely by value.
    if (item != null ? !item.equals(that.item) : that.item != null) {
      return false;
    }
    // Replacing the Lot callback with another non-null one leaves the models equal, so diffing
    // does not rebind for it.
    if ((getListener() == null) != (that.getListener() == null)) {
      return false;
    }

    return true;
  }

  @Override
  public BuyItemHolder createNewHolder(ViewParent parent) {
    // Returns a new holder on each call; parent is not used.
    return new BuyItemHolder();
  }

  @Override
  public void handlePostBind(BuyItemHolder holder, int position) {
    if (boundListener != null) {
      boundListener.onModelBound(this, holder, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, BuyItemHolder object, int position) {
    // Fails if setItem or setOnLotChanged ran after the model was added.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (boundListener != null ? 1 : 0);
    result = 31 * result + (clickListener != null ? 1 : 0);
    result = 31 * result + (visibilityStateListener != null ? 1 : 0);
    result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (item != null ? item.hashCode() : 0);
    // For example, with super.hashCode() 0, no listeners, item null and a Lot callback set, only
    // this last step adds anything, giving 1.
    result = 31 * result + (getListener() != null ? 1 : 0);
    return result;
  }

  @Override
  public BuyTicketModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public BuyTicketModel ids(Number... numbers) {
    // Folds the numbers into one long id through Epoxy's id(Number...).
    super.id(numbers);
    return this;
  }

  @Override
  public BuyTicketModel setItem(TicketItem.Buy item) {
    // The mutation check runs before the item is replaced.
    onMutation();
    this.item = item;
    return this;
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Runs after super.addTo so the baseline hashCode is taken once the model is added.
    addWithDebugValidation(controller);
  }

  @Override
  public String toString() {
    return "BuyTicketModel_{" +
      "item=" + item +
      "}" + super.toString();
  }

  @Override
  public int getDefaultLayout() {
    // Epoxy inflates this layout for the BuyItemHolder.
    return R.layout.ticket_buy_item_layout;
  }
}
