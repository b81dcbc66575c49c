/*
 * Epoxy model for a guest entry on a ticket, shown from ticket_bought_guest_item_layout through a
 * GuestItemHolder. It holds a TicketItem.GuestItem and three callbacks that each receive it.
 * setOnFirstFieldChanged, setOnSecondFieldChanged and setOnThirdFieldChanged feed the base
 * form-click, edit-click and item-click handlers, in that order. setTexts builds the id from
 * character sequences. addTo records a hashCode baseline checked before and after bind, where the
 * item counts by value and the callbacks and listeners count only by nullness.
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

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Guest list ticket
 *
 */

public class GuestTicketModel extends GuestItemModel implements GeneratedModel<GuestItemHolder>,
  TicketGuestModelBuilder {

  /**
   * Runs after each bind, before the post-bind check, so a mutation it makes is caught.
   */
  public OnModelBoundListener<GuestTicketModel, GuestItemHolder> boundListener;
  /**
   * Holds the OnModelUnboundListener that unbind calls after the base unbind.
   */
  public OnModelUnboundListener<GuestTicketModel, GuestItemHolder> clickListener;
  public OnModelVisibilityChangedListener<GuestTicketModel, GuestItemHolder> visibilityChangedListener;
  public OnModelVisibilityStateChangedListener<GuestTicketModel, GuestItemHolder> visibilityStateListener;

  @Override
  public boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof GuestTicketModel)) {
      return false;
    }
    if (!super.equals(obj)) {
      return false;
    }
    GuestTicketModel that = (GuestTicketModel) obj;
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
    // The guest item is compared null-safely by its own equals.
    if (item != null ? !item.equals(that.item) : that.item != null) {
      return false;
    }
    // All three click handlers are checked for presence only, so swapping one lambda for another
    // leaves the models equal.
    if ((getOnEditClick() == null) != (that.getOnEditClick() == null)) {
      return false;
    }
    if ((getOnItemClick() == null) != (that.getOnItemClick() == null)) {
      return false;
    }
    if ((getOnFormClick() == null) != (that.getOnFormClick() == null)) {
      return false;
    }

    return true;
  }

  @Override
  public GuestItemHolder createNewHolder(ViewParent parent) {
    // Returns a new holder on each call; parent is unused.
    return new GuestItemHolder();
  }

  @Override
  public void unbind(GuestItemHolder view) {
    // The base unbind runs before the listener is notified.
    super.unbind(view);
    if (clickListener != null) {
      clickListener.onModelUnbound(this, view);
    }
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (boundListener != null ? 1 : 0);
    result = 31 * result + (clickListener != null ? 1 : 0);
    result = 31 * result + (visibilityStateListener != null ? 1 : 0);
    result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (item != null ? item.hashCode() : 0);
    // Worked example: with super.hashCode() 0, no listeners, item null and all three handlers set,
    // the last three steps give 1, 32 and 993.
    result = 31 * result + (getOnEditClick() != null ? 1 : 0);
    result = 31 * result + (getOnItemClick() != null ? 1 : 0);
    result = 31 * result + (getOnFormClick() != null ? 1 : 0);
    return result;
  }

  @Override
  public void handlePostBind(GuestItemHolder holder, int position) {
    if (boundListener != null) {
      boundListener.onModelBound(this, holder, position);
    }
    // The check follows the bound listener so its mutations are detected.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, GuestItemHolder object, int position) {
    // Fails if setItem or any of the three handler setters ran after addTo.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public GuestTicketModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public GuestTicketModel setTexts(CharSequence text, CharSequence... texts) {
    // Builds the id from one or more character sequences through Epoxy's id(CharSequence,
    // CharSequence...). Unlike the field setters, this method makes no onMutation call itself.
    super.id(text, texts);
    return this;
  }

  @Override
  public GuestTicketModel setItem(TicketItem.GuestItem item) {
    // onMutation runs before the item is replaced.
    onMutation();
    this.item = item;
    return this;
  }

  @Override
  public GuestTicketModel setOnFirstFieldChanged(Function1<? super TicketItem.GuestItem, Unit> onFormClickListener) {
    onMutation();
    // The first-field setter stores the form-click handler.
    super.setOnFormClick(onFormClickListener);
    return this;
  }

  @Override
  public GuestTicketModel setOnSecondFieldChanged(
      Function1<? super TicketItem.GuestItem, Unit> onEditClickListener) {
    onMutation();
    // The second-field setter stores the edit-click handler.
    super.setOnEditClick(onEditClickListener);
    return this;
  }

  @Override
  public GuestTicketModel setOnThirdFieldChanged(
      Function1<? super TicketItem.GuestItem, Unit> onItemClickListener) {
    onMutation();
    // The third-field setter stores the item-click handler.
    super.setOnItemClick(onItemClickListener);
    return this;
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // The baseline hashCode is recorded after super.addTo has added the model.
    addWithDebugValidation(controller);
  }

  @Override
  public String toString() {
    return "TicketGuestModel_{" +
      "item=" + item +
      "}" + super.toString();
  }

  @Override
  public int getDefaultLayout() {
    // Epoxy inflates this layout for the GuestItemHolder.
    return R.layout.ticket_bought_guest_item_layout;
  }
}
