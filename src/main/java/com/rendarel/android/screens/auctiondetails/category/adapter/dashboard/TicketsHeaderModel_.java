/*
 * Builds a header row model from a count model, carrying a ticket count and a click action and
 * using its own holder type instead of a plain view. Setters go through onMutation, and the
 * bind-time checks catch any change made after the model was added. The click action and the
 * listeners are compared by presence only, but the count is compared by value, so a changed count
 * makes the model unequal and triggers a rebind.
 */
package com.rendarel.android.screens.auctiondetails.category.adapter.dashboard;

import app.auction.bids.rows.TicketsCountHolder;
import app.auction.bids.rows.TicketsCountModel;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.rendarel.android.geneticssale.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class TicketsHeaderModel_ extends TicketsCountModel
    implements GeneratedModel<TicketsCountHolder> {
  public OnModelBoundListener<TicketsHeaderModel_, TicketsCountHolder> onBindListener;
  public OnModelUnboundListener<TicketsHeaderModel_, TicketsCountHolder> onUnbindListener;
  public OnModelVisibilityStateChangedListener<TicketsHeaderModel_, TicketsCountHolder> onVisibilityStateChangedListener;
  public OnModelVisibilityChangedListener<TicketsHeaderModel_, TicketsCountHolder> onVisibilityChangedListener;

  /**
   * onMutation runs before the base setter so a late change is reported; returns this for
   * chaining.
   */
  @SuppressWarnings({"unchecked", "UnusedReturnValue"})
  public TicketsHeaderModel_ setOnAction(Function0<Unit> onAction) {
    onMutation();
    super.setOnClick(onAction);
    return this;
  }

  /**
   * Any int is accepted, including zero and negatives; the value is kept by the base class through
   * setCount and read back through getCount.
   */
  @SuppressWarnings({"unchecked", "UnusedReturnValue"})
  public TicketsHeaderModel_ setTicketsCount(int ticketsCount) {
    onMutation();
    super.setCount(ticketsCount);
    return this;
  }

  /**
   * The listener runs first, and the check afterwards catches any state change it or the bind
   * made.
   */
  @Override
  public void handlePostBind(TicketsCountHolder view, int position) {
    if (onBindListener != null) {
      onBindListener.onModelBound(this, view, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  /**
   * Rejects changes made between addTo and binding.
   */
  @Override
  public void handlePreBind(EpoxyViewHolder holder, TicketsCountHolder object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public TicketsHeaderModel_ id(long id) {
    super.id(id);
    return this;
  }

  /**
   * The listener is notified only after the base unbind completes.
   */
  @Override
  public void unbind(TicketsCountHolder view) {
    super.unbind(view);
    if (onUnbindListener != null) {
      onUnbindListener.onModelUnbound(this, view);
    }
  }

  /**
   * The parent is ignored; each call returns a fresh holder.
   */
  @Override
  public TicketsCountHolder createNewHolder(android.view.ViewParent parent) {
    return new TicketsCountHolder();
  }

  /**
   * The count decides equality by value: counts 3 and 4 make otherwise identical models unequal,
   * while any two non-null click actions match.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof TicketsHeaderModel_)) return false;
    if (!super.equals(o)) return false;
    TicketsHeaderModel_ that = (TicketsHeaderModel_) o;
    if ((onBindListener == null) != (that.onBindListener == null)) {
      return false;
    }
    if ((onUnbindListener == null) != (that.onUnbindListener == null)) {
      return false;
    }
    if ((onVisibilityStateChangedListener == null) != (that.onVisibilityStateChangedListener == null)) {
      return false;
    }
    if ((onVisibilityChangedListener == null) != (that.onVisibilityChangedListener == null)) {
      return false;
    }
    if ((getOnClick() == null) != (that.getOnClick() == null)) {
      return false;
    }
    if (getCount() != that.getCount()) {
      return false;
    }
    return true;
  }

  /**
   * The count is added last without a multiplier, so two models that differ only by counts 3 and 4
   * have hashes that differ by exactly 1, wrapping on overflow.
   */
  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (onBindListener != null ? 1 : 0);
    result = 31 * result + (onUnbindListener != null ? 1 : 0);
    result = 31 * result + (onVisibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (onVisibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (getOnClick() != null ? 1 : 0);
    result = 31 * result + getCount();
    return result;
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  /**
   * Shows the count this class exposes, followed by the base class string.
   */
  @Override
  public String toString() {
    return "TicketsHeaderModel_{" +
        "ticketsCount=" + getCount() +
        "}" + super.toString();
  }

  @Override
  public int getDefaultLayout() {
    return R.layout.dashboard_tickets_item_layout;
  }
}
