/*
 * Epoxy list model for a child info row under a header, built on SimpleBidItem and bound to an
 * AuctionInfoHolder2 with the child layout. Its setters call onMutation, write the inherited info
 * or callback, and return this for chaining. Binding, unbinding and adding carry Epoxy's checks
 * that the model stays unchanged once added to a controller. Equality looks at info by value, but
 * at the index callback and listeners only by whether they are set.
 */
package app.auction.bids.rows;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.rendarel.android.geneticssale.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A child item to a header
 */
public class DashboardInfoChildModel
    extends SimpleBidItem
    implements GeneratedModel<AuctionInfoHolder2>,
    DashboardInfoBuilder {

  public OnModelBoundListener<DashboardInfoChildModel, AuctionInfoHolder2> bindListener;
  public OnModelUnboundListener<DashboardInfoChildModel, AuctionInfoHolder2> unbindListener;
  public OnModelVisibilityStateChangedListener<DashboardInfoChildModel, AuctionInfoHolder2> visibilityStateChangedListener;
  public OnModelVisibilityChangedListener<DashboardInfoChildModel, AuctionInfoHolder2> visibilityChangedListener;


  @Override
  public int getDefaultLayout() {
    return R.layout.dashboard_auction_info_child;
  }


  /**
   * Fails the bind if this model's state differs from what was recorded when it was added.
   */
  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final AuctionInfoHolder2 object,
                            final int position) {
    validateStateHasNotChangedSinceAdded(
        "The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final AuctionInfoHolder2 object, final int position) {
    if (bindListener != null) {
      bindListener.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }


  @Override
  public void unbind(final AuctionInfoHolder2 object) {
    super.unbind(object);
    if (unbindListener != null) {
      unbindListener.onModelUnbound(this, object);
    }
  }


  /**
   * Adds through the superclass, then records state for the debug checks done in handlePreBind and
   * handlePostBind.
   */
  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }


  @Override
  public DashboardInfoChildModel id(long id) {
    super.id(id);
    return this;
  }


  /**
   * Epoxy turns the varargs numbers into a single row id, so callers need a distinct number list
   * per row to keep ids unique.
   */
  @Override
  public DashboardInfoChildModel ids(Number... ids) {
    super.id(ids);
    return this;
  }

  /**
   * Sets the inherited info field, which toString, equals and hashCode all read.
   */
  @Override
  public DashboardInfoChildModel info(BidListItem.Info info) {
    onMutation();
    this.info = info;
    return this;
  }

  /**
   * Stored with setCallback; equals and hashCode read it back through getCallback but only test it
   * for null.
   */
  @Override
  public DashboardInfoChildModel onIndexChanged(Function1<? super Integer, Unit> index) {
    onMutation();
    super.setCallback(index);
    return this;
  }


  @Override
  public String toString() {
    return "DashboardInfoModelChild_{"
        + "info=" + info
        + "}"
        + super.toString();
  }

  /**
   * A different info makes rows unequal, but replacing the index callback with another non-null
   * one does not.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof DashboardInfoChildModel)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    DashboardInfoChildModel that = (DashboardInfoChildModel) o;
    if ((bindListener == null) != (that.bindListener == null)) {
      return false;
    }
    if ((unbindListener == null) != (that.unbindListener == null)) {
      return false;
    }
    if ((visibilityStateChangedListener == null) != (that.visibilityStateChangedListener == null)) {
      return false;
    }
    if ((visibilityChangedListener == null) != (that.visibilityChangedListener == null)) {
      return false;
    }
    if (info != null ? !info.equals(that.info) : that.info != null) {
      return false;
    }
    if ((getCallback() == null) != (that.getCallback() == null)) {
      return false;
    }
    return true;
  }

  /**
   * Mirrors equals field by field; with every listener and the callback null, only
   * super.hashCode() and info.hashCode() shape the result.
   */
  @Override
  public int hashCode() {
    int result = super.hashCode();
    result =
        31 * result
            + (bindListener != null ? 1 : 0);
    result =
        31 * result
            + (unbindListener != null ? 1 : 0);
    result =
        31 * result
            + (visibilityStateChangedListener != null ? 1 : 0);
    result =
        31 * result
            + (visibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (info != null ? info.hashCode() : 0);
    result = 31 * result + (getCallback() != null ? 1 : 0);
    return result;
  }
}
