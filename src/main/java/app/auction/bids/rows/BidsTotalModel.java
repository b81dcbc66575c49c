/*
 * Epoxy list model for the bids total row, built on PriceTextModel: it inflates the total layout,
 * creates a plain PriceTextHolder, and wraps binding, unbinding and adding with Epoxy's checks
 * that the model is not changed once added to a controller. The label is stored as the inherited
 * text. Equality and hashing cover that text plus only whether each listener is set, and Epoxy's
 * diffing uses them to decide whether the row must be rebound.
 */
package app.auction.bids.rows;

import android.view.ViewParent;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.rendarel.android.geneticssale.R;

public class BidsTotalModel
    extends PriceTextModel
    implements GeneratedModel<PriceTextHolder>,
    HeaderTextBuilder {

  /**
   * Optional hooks that the bind and unbind overrides call; equals and hashCode see only whether
   * each one is null.
   */
  public OnModelBoundListener<BidsTotalModel, PriceTextHolder> bindListener;
  public OnModelUnboundListener<BidsTotalModel, PriceTextHolder> unbindListener;
  public OnModelVisibilityStateChangedListener<BidsTotalModel, PriceTextHolder> visibilityStateChangedListener;
  public OnModelVisibilityChangedListener<BidsTotalModel, PriceTextHolder> visibilityChangedListener;


  @Override
  public PriceTextHolder createNewHolder(ViewParent parent) {
    return new PriceTextHolder();
  }

  @Override
  public int getDefaultLayout() {
    return R.layout.dashboard_bids_total;
  }


  /**
   * Runs before the view is bound and fails if the model's state changed after it was added to the
   * controller.
   */
  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final PriceTextHolder object,
                            final int position) {
    validateStateHasNotChangedSinceAdded(
        "The model was changed between being added to the controller and being bound.", position);
  }

  /**
   * The listener runs first, so the second check also catches a listener that changes this model
   * during binding.
   */
  @Override
  public void handlePostBind(final PriceTextHolder object, final int position) {
    if (bindListener != null) {
      bindListener.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }


  @Override
  public void unbind(final PriceTextHolder object) {
    super.unbind(object);
    if (unbindListener != null) {
      unbindListener.onModelUnbound(this, object);
    }
  }


  /**
   * Adds through the superclass, then registers the model for the debug validation that the two
   * bind checks compare against.
   */
  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }


  @Override
  public BidsTotalModel id(long id) {
    super.id(id);
    return this;
  }


  @Override
  public BidsTotalModel setIdText(CharSequence idText) {
    super.id(idText);
    return this;
  }

  /**
   * onMutation runs before the text changes, so a change to a model already added is caught; the
   * label becomes the text that equals, hashCode and toString read.
   */
  @Override
  public BidsTotalModel setLabel(String label) {
    onMutation();
    super.setText(label);
    return this;
  }

  @Override
  public String toString() {
    return "BidsTotalModel_{"
        + "totalPrice=" + getText()
        + "}"
        + super.toString();
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof BidsTotalModel)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    BidsTotalModel that = (BidsTotalModel) o;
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
    if (getText() != null ? !getText().equals(that.getText()) : that.getText() != null) {
      return false;
    }
    return true;
  }

  /**
   * Each listener adds 1 or 0. For example, a super hash of 0, only bindListener set and null text
   * give 1, 31, 961, 29791, then 923521.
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
    result = 31 * result + (getText() != null ? getText().hashCode() : 0);
    return result;
  }
}
