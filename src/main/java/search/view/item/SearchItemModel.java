/*
 * Epoxy model that shows an AuctionItem with the search_item_layout, adding optional hooks, change
 * validation and chainable setters for the item and the click listener to SearchItemBase. Each
 * setter calls onMutation before it writes. addTo registers the model so that handlePreBind and
 * handlePostBind can report changes made after the model was added. equals and hashCode compare
 * the item by value but the click listener and hooks only by whether each is set, and Epoxy's
 * diffing uses them to choose the rows to rebind.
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
import com.rendarel.android.data.db_models.AuctionItem;
import com.rendarel.android.geneticssale.R;
import com.rendarel.android.screens.search.adapter.EpoxySearchController;

/**
 * Epoxy model for an auction item in the search results.
 */
public class SearchItemModel extends SearchItemBase
        implements GeneratedModel<SearchItemBase.SearchItemHolder> {
    /**
     * Optional; handlePostBind calls it after each bind with the model, the holder and the
     * position.
     */
    public OnModelBoundListener<SearchItemModel, SearchItemHolder> bindListener;

    /**
     * Optional; unbind calls it after the base class has run.
     */
    public OnModelUnboundListener<SearchItemModel, SearchItemHolder> unbindListener;

    /**
     * Only stored here and compared by presence in equals and hashCode.
     */
    public OnModelVisibilityChangedListener<SearchItemModel, SearchItemHolder> visibilityListener;

    /**
     * Only stored here and compared by presence in equals and hashCode.
     */
    public OnModelVisibilityStateChangedListener<SearchItemModel, SearchItemHolder> visibilityStateListener;

    @Override
    public SearchItemHolder createNewHolder(ViewParent parent) {
        return new SearchItemHolder();
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.search_item_layout;
    }

    @Override
    public void handlePostBind(SearchItemHolder holder, int position) {
        if (bindListener != null) {
            bindListener.onModelBound(this, holder, position);
        }
        // Validation runs after the bind listener, so a change made inside that listener is caught
        // as well.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder bindHolder, SearchItemHolder holder, int position) {
        // Catches edits made between adding the model to the controller and this bind.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        // Registers the model for Epoxy's debug checks, which the validate calls rely on.
        addWithDebugValidation(controller);
    }

    public SearchItemModel setAuctionItem(AuctionItem auctionItem) {
        // onMutation comes before the write, so a change to a model that is already added is
        // reported before any state changes.
        onMutation();
        this.auctionItem = auctionItem;
        return this;
    }

    @Override
    public SearchItemModel id(long id) {
        super.id(id);
        return this;
    }

    public SearchItemModel setOnItemClickListener(
            EpoxySearchController.ItemClickListener onItemClickListener) {
        // A new listener counts as a mutation, but equals only checks whether one is set, so
        // swapping listeners alone leaves the models equal.
        onMutation();
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    @Override
    public String toString() {
        return "SearchItemModel_{"
                + "auctionItem=" + auctionItem
                + ", onItemClickListener=" + onItemClickListener
                + "}"
                + super.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SearchItemModel)) {
            return false;
        }
        // super.equals covers the base model's state before this class's fields are checked.
        if (!super.equals(o)) {
            return false;
        }
        SearchItemModel that = (SearchItemModel) o;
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
        // The item is compared by its own equals, and two null items count as equal.
        if (auctionItem != null ? !auctionItem.equals(that.auctionItem) : that.auctionItem != null) {
            return false;
        }
        // The click listener counts only by presence, the same way as the hooks above.
        if ((onItemClickListener == null) != (that.onItemClickListener == null)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Mirrors equals. Example: with base hash s, no hooks, a null item and a click listener
        // set, the result is s*31^6 + 1.
        int result = super.hashCode();
        result = 31 * result + (bindListener != null ? 1 : 0);
        result = 31 * result + (unbindListener != null ? 1 : 0);
        result = 31 * result + (visibilityStateListener != null ? 1 : 0);
        result = 31 * result + (visibilityListener != null ? 1 : 0);
        result = 31 * result + (auctionItem != null ? auctionItem.hashCode() : 0);
        result = 31 * result + (onItemClickListener != null ? 1 : 0);
        return result;
    }

    @Override
    public void unbind(SearchItemHolder holder) {
        // The hook fires after SearchItemBase.unbind has already cleared the holder's click
        // listener.
        super.unbind(holder);
        if (unbindListener != null) {
            unbindListener.onModelUnbound(this, holder);
        }
    }
}
