/*
 * Epoxy model that shows one LotHistoryItem in the lot_bid_history_item layout, adding optional
 * listener hooks, change validation and chainable setters to BidRowModel. Each setter calls
 * onMutation before it writes. addTo registers the model so that handlePreBind and handlePostBind
 * can report changes made after the model was added to a controller. equals and hashCode compare
 * the item by value but the listeners only by whether each is set, and Epoxy's diffing relies on
 * them to decide which rows to rebind.
 */
package app.lot.row;

import android.view.ViewParent;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.rendarel.android.geneticssale.R;

import app.lotdetails.item.LotDetailsItem.LotHistoryItem;

/**
 * Epoxy model for a row of the lot bid history.
 */
public class BidItemModel extends BidRowModel
        implements GeneratedModel<BidRowHolder>, BidHistoryModelBuilder {
    /**
     * Optional; handlePostBind calls it after each bind with the model, the holder and the adapter
     * position.
     */
    public OnModelBoundListener<BidItemModel, BidRowHolder> bindListener;

    /**
     * Optional; unbind calls it after the base class has unbound the holder.
     */
    public OnModelUnboundListener<BidItemModel, BidRowHolder> unbindListener;

    /**
     * Optional; it receives the visible percentages and pixel sizes before the base class handles
     * them.
     */
    public OnModelVisibilityChangedListener<BidItemModel, BidRowHolder> visibilityListener;

    /**
     * Optional; it receives each visibility state change before the base class handles it.
     */
    public OnModelVisibilityStateChangedListener<BidItemModel, BidRowHolder> visibilityStateListener;

    @Override
    public BidRowHolder createNewHolder(ViewParent parent) {
        return new BidRowHolder();
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.lot_bid_history_item;
    }

    @Override
    public void handlePostBind(BidRowHolder holder, int position) {
        if (bindListener != null) {
            bindListener.onModelBound(this, holder, position);
        }
        // Validation runs after the bind listener, so a change made inside that listener is caught
        // as well.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder bindHolder, BidRowHolder holder, int position) {
        // Catches edits made after the model was added to the controller but before this bind
        // began.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        // Registers the model for Epoxy's debug checks, which the validate calls in the bind hooks
        // rely on.
        addWithDebugValidation(controller);
    }

    @Override
    public BidItemModel addKeywords(java.lang.CharSequence keyword, java.lang.CharSequence... keywords) {
        // The keywords go only to id(CharSequence, CharSequence...), so they form the model's id
        // and are not kept as data.
        super.id(keyword, keywords);
        return this;
    }

    @Override
    public void unbind(BidRowHolder holder) {
        super.unbind(holder);
        if (unbindListener != null) {
            unbindListener.onModelUnbound(this, holder);
        }
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, BidRowHolder holder) {
        if (visibilityStateListener != null) {
            // The listener sees the new state before super.onVisibilityStateChanged runs.
            visibilityStateListener.onVisibilityStateChanged(this, holder, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, holder);
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
            int visibleHeight, int visibleWidth, BidRowHolder holder) {
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(this, holder, percentVisibleHeight,
                    percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight,
                visibleWidth, holder);
    }

    @Override
    public BidItemModel item(LotHistoryItem item) {
        // onMutation comes before the write, so a change to a model that is already added is
        // reported before any state changes.
        onMutation();
        this.item = item;
        return this;
    }

    @Override
    public BidItemModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public String toString() {
        return "LotBidHistoryModel_{"
                + "item=" + item
                + "}"
                + super.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BidItemModel)) {
            return false;
        }
        // super.equals covers the base model's state, so only this class's own fields are checked
        // after it.
        if (!super.equals(o)) {
            return false;
        }
        BidItemModel that = (BidItemModel) o;
        // Listeners count only by presence, so swapping one non-null listener for another leaves
        // the models equal and no rebind follows.
        if ((bindListener == null) != (that.bindListener == null)) {
            return false;
        }
        if ((unbindListener == null) != (that.unbindListener == null)) {
            return false;
        }
        if ((visibilityStateListener == null) != (that.visibilityStateListener == null)) {
            return false;
        }
        if ((visibilityListener == null) != (that.visibilityListener == null)) {
            return false;
        }
        // The item is compared with its own equals, and two null items count as equal.
        if (item != null ? !item.equals(that.item) : that.item != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Mirrors equals, folding in each listener as 1 or 0. Example: with base hash s, only
        // bindListener set and a null item, the result is s*31^5 + 31^4, which is s*31^5 + 923521.
        int result = super.hashCode();
        result = 31 * result + (bindListener != null ? 1 : 0);
        result = 31 * result + (unbindListener != null ? 1 : 0);
        result = 31 * result + (visibilityStateListener != null ? 1 : 0);
        result = 31 * result + (visibilityListener != null ? 1 : 0);
        result = 31 * result + (item != null ? item.hashCode() : 0);
        return result;
    }
}
