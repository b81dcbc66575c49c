/*
 * Epoxy model that shows a Lot with the search_lot_item_layout and a LotItemHolder, adding to
 * LotItem optional hooks, change validation and chainable setters for the lot, the swipe flag and
 * the item and delete callbacks. Each setter calls onMutation before it writes, and the callbacks
 * are stored through LotItem's own setters. equals and hashCode compare the lot and the swipe flag
 * by value but the callbacks and hooks only by whether each is set, so replacing a callback alone
 * does not make Epoxy rebind the row.
 */
package search.view.item;

import android.view.ViewParent;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.rendarel.android.data.models.local.Lot;
import com.rendarel.android.geneticssale.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Epoxy model for a lot in the search results.
 */
public class SearchLotModel extends LotItem
        implements GeneratedModel<LotItemHolder>, SearchLotModelBuilder {
    /**
     * Optional; handlePostBind calls it after each bind with the model, the holder and the
     * position.
     */
    public OnModelBoundListener<SearchLotModel, LotItemHolder> bindListener;

    /**
     * Optional; unbind calls it after LotItem's unbind has run.
     */
    public OnModelUnboundListener<SearchLotModel, LotItemHolder> unbindListener;

    /**
     * Only stored here and compared by presence in equals and hashCode.
     */
    public OnModelVisibilityChangedListener<SearchLotModel, LotItemHolder> visibilityListener;

    /**
     * Only stored here and compared by presence in equals and hashCode.
     */
    public OnModelVisibilityStateChangedListener<SearchLotModel, LotItemHolder> visibilityStateListener;

    @Override
    public int getDefaultLayout() {
        return R.layout.search_lot_item_layout;
    }

    @Override
    public LotItemHolder createNewHolder(ViewParent parent) {
        return new LotItemHolder();
    }

    @Override
    public void handlePostBind(LotItemHolder holder, int position) {
        if (bindListener != null) {
            bindListener.onModelBound(this, holder, position);
        }
        // Validation runs after the bind listener, so a change made inside that listener is caught
        // as well.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder bindHolder, LotItemHolder holder, int position) {
        // Catches edits made between adding the model to the controller and this bind.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        // Registers the model for Epoxy's debug checks, which the validate calls rely on.
        addWithDebugValidation(controller);
    }

    @Override
    public SearchLotModel setSpans(java.lang.Number... spans) {
        // The numbers go only to id(Number...), so they form the model's id and are not stored
        // otherwise.
        super.id(spans);
        return this;
    }

    @Override
    public void unbind(LotItemHolder holder) {
        super.unbind(holder);
        if (unbindListener != null) {
            unbindListener.onModelUnbound(this, holder);
        }
    }

    @Override
    public SearchLotModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public SearchLotModel lot(Lot lot) {
        // onMutation comes before the write, so a change to a model that is already added is
        // reported before any state changes.
        onMutation();
        this.lot = lot;
        return this;
    }

    @Override
    public SearchLotModel onItemClick(Function1<? super Lot, Unit> listener) {
        onMutation();
        // Stored through LotItem's setter; equals and hashCode read it back only to see whether it
        // is set.
        super.setOnItemClick(listener);
        return this;
    }

    @Override
    public SearchLotModel onDeleteClick(Function1<? super Lot, Unit> listener) {
        onMutation();
        // Stored the same way as the item callback and compared only by presence.
        super.setOnDeleteClick(listener);
        return this;
    }

    @Override
    public SearchLotModel swipeEnabled(boolean swipeEnabled) {
        onMutation();
        // Unlike the callbacks, the swipe flag is compared by value, so toggling it makes the
        // models unequal and the row is rebound.
        super.setSwipeEnabled(swipeEnabled);
        return this;
    }

    @Override
    public String toString() {
        return "SearchLotModel_{"
                + "lot=" + lot
                + ", swipeEnabled=" + isSwipeEnabled()
                + "}"
                + super.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SearchLotModel)) {
            return false;
        }
        // super.equals covers the base model's state before this class's fields are checked.
        if (!super.equals(o)) {
            return false;
        }
        SearchLotModel that = (SearchLotModel) o;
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
        // The lot is compared by its own equals, and two null lots count as equal.
        if (lot != null ? !lot.equals(that.lot) : that.lot != null) {
            return false;
        }
        if (isSwipeEnabled() != that.isSwipeEnabled()) {
            return false;
        }
        // The callbacks come through LotItem's getters and count only by presence.
        if ((getOnItemClick() == null) != (that.getOnItemClick() == null)) {
            return false;
        }
        if ((getOnDeleteClick() == null) != (that.getOnDeleteClick() == null)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Mirrors equals. Example: with base hash s, no hooks, a null lot, swipe enabled and no
        // callbacks, the result is s*31^8 + 31^2, which is s*31^8 + 961.
        int result = super.hashCode();
        result = 31 * result + (bindListener != null ? 1 : 0);
        result = 31 * result + (unbindListener != null ? 1 : 0);
        result = 31 * result + (visibilityStateListener != null ? 1 : 0);
        result = 31 * result + (visibilityListener != null ? 1 : 0);
        result = 31 * result + (lot != null ? lot.hashCode() : 0);
        result = 31 * result + (isSwipeEnabled() ? 1 : 0);
        result = 31 * result + (getOnItemClick() != null ? 1 : 0);
        result = 31 * result + (getOnDeleteClick() != null ? 1 : 0);
        return result;
    }
}
