/*
 * Epoxy list model for an expandable auction info header, built on ExpandableBidItem and bound to
 * an AuctionInfoHolder with the header layout. Each builder setter calls onMutation before writing
 * the inherited info, expanded flag or callbacks, then returns this for chaining. Binding,
 * unbinding and adding are wrapped with Epoxy's checks that the model is not altered after it
 * joins a controller. Equality and hashing compare info and the expanded flag by value, but
 * callbacks and listeners only by whether they are set.
 */
package app.auction.bids.rows;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.rendarel.android.data.models.local.Auction;
import com.rendarel.android.data.models.local.User;
import com.rendarel.android.geneticssale.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * A header item
 */
public class DashboardAuctionInfoHeaderModel
    extends ExpandableBidItem
    implements GeneratedModel<AuctionInfoHolder>,
    AuctionInfoHeaderBuilder {


  /**
   * Optional Epoxy hooks; bound and unbound events reach them through handlePostBind and unbind.
   */
  public OnModelBoundListener<DashboardAuctionInfoHeaderModel, AuctionInfoHolder> bindListener;
  public OnModelUnboundListener<DashboardAuctionInfoHeaderModel, AuctionInfoHolder> unbindListener;
  public OnModelVisibilityStateChangedListener<DashboardAuctionInfoHeaderModel, AuctionInfoHolder> visibilityStateChangedListener;
  public OnModelVisibilityChangedListener<DashboardAuctionInfoHeaderModel, AuctionInfoHolder> visibilityChangedListener;


  @Override
  public int getDefaultLayout() {
    return R.layout.dashboard_auction_info_header;
  }


  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final AuctionInfoHolder object,
                            final int position) {
    validateStateHasNotChangedSinceAdded(
        "The model was changed between being added to the controller and being bound.", position);
  }

  /**
   * Calls the bind listener before re-checking state, so a mutation made inside the listener still
   * fails the check.
   */
  @Override
  public void handlePostBind(final AuctionInfoHolder object, final int position) {
    if (bindListener != null) {
      bindListener.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }


  /**
   * The listener is told only after the superclass has unbound the holder.
   */
  @Override
  public void unbind(final AuctionInfoHolder object) {
    super.unbind(object);
    if (unbindListener != null) {
      unbindListener.onModelUnbound(this, object);
    }
  }


  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }


  @Override
  public DashboardAuctionInfoHeaderModel id(long id) {
    super.id(id);
    return this;
  }


  /**
   * Epoxy folds the varargs numbers into one id, so equal number lists give the same row id.
   */
  @Override
  public DashboardAuctionInfoHeaderModel ids(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public DashboardAuctionInfoHeaderModel info(BidListItem.Info info) {
    onMutation();
    this.info = info;
    return this;
  }

  /**
   * Stored through setBidCallback, so getBidCallback is what equals and hashCode test.
   */
  @Override
  public DashboardAuctionInfoHeaderModel onInfoClick(
          Function2<? super Auction, ? super User, Unit> callback) {
    onMutation();
    super.setBidCallback(callback);
    return this;
  }

  /**
   * Writes the inherited expandCallback field directly rather than through a setter.
   */
  @Override
  public DashboardAuctionInfoHeaderModel onExpandedChanged(
      Function1<? super Boolean, Unit> onClick) {
    onMutation();
    super.expandCallback = (onClick);
    return this;
  }

  @Override
  public DashboardAuctionInfoHeaderModel expanded(boolean expanded) {
    onMutation();
    super.setExpanded(expanded);
    return this;
  }

  @Override
  public String toString() {
    return "DashboardAuctionInfoModelHeader_{"
        + "info=" + info
        + ", expanded=" + isExpanded()
        + "}"
        + super.toString();
  }

  /**
   * Callbacks and listeners count only as null or not, so swapping one lambda for another leaves
   * the model equal and Epoxy will not rebind for it; a changed info or expanded flag does make it
   * unequal.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof DashboardAuctionInfoHeaderModel)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    DashboardAuctionInfoHeaderModel that = (DashboardAuctionInfoHeaderModel) o;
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
    if (isExpanded() != that.isExpanded()) {
      return false;
    }
    if ((expandCallback == null) != (that.expandCallback == null)) {
      return false;
    }
    if ((getBidCallback() == null) != (that.getBidCallback() == null)) {
      return false;
    }
    return true;
  }

  /**
   * Adds the same fields in the same order as equals. Flipping expanded from false to true adds 1
   * at that step, and the two later steps multiply it by 31 twice, so the final hash grows by 961
   * (modulo int overflow).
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
    result = 31 * result + (isExpanded() ? 1 : 0);
    result = 31 * result + (expandCallback != null ? 1 : 0);
    result = 31 * result + (getBidCallback() != null ? 1 : 0);
    return result;
  }
}
