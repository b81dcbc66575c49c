/*
 * Adapts the EmptySearchItem model for an Epoxy controller bound to a TextView, with optional
 * callbacks on bind and unbind and checks that the model is not changed after being added. addTo
 * places the model in the controller and records its state. That state is checked before binding
 * and again after the bound callback. Equality and hash add, to the superclass values, whether
 * each of the four listeners is set.
 */
package com.rendarel.android.screens.search.adapter;

import android.widget.TextView;

import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import search.view.item.EmptySearchItem;

public class SearchLotEmptyItem_ extends EmptySearchItem implements GeneratedModel<TextView> {
    /**
     * Invoked after every bind with the model, the view and the adapter position; null skips the
     * callback.
     */
    public OnModelBoundListener<SearchLotEmptyItem_, TextView> onModelBoundListener_epoxyGeneratedModel;
    public OnModelUnboundListener<SearchLotEmptyItem_, TextView> onModelUnboundListener_epoxyGeneratedModel;
    public OnModelVisibilityStateChangedListener<SearchLotEmptyItem_, TextView> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    public OnModelVisibilityChangedListener<SearchLotEmptyItem_, TextView> onModelVisibilityChangedListener_epoxyGeneratedModel;

    public SearchLotEmptyItem_() {
        super();
    }

    @Override
    public void handlePostBind(TextView object, int position) {
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
        }
        // The state check follows the callback, so a callback that mutates this model triggers
        // this failure.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder holder, TextView object, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public SearchLotEmptyItem_ id(long id) {
        // Returning the subtype keeps chained calls typed as this class.
        super.id(id);
        return this;
    }

    @Override
    public void unbind(TextView object) {
        // The superclass unbinds first, and only then is the unbound callback told.
        super.unbind(object);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof SearchLotEmptyItem_)) return false;
        if (!super.equals(o)) return false;
        SearchLotEmptyItem_ that = (SearchLotEmptyItem_) o;
        // Only whether each listener is null counts: two models with different non-null listeners
        // stay equal, but one with a listener and one without do not.
        if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Adds 1 or 0 per listener in the same order equals checks them, so equal models get equal
        // hashes; e.g. with superclass hash s and only the unbound listener set, the result is
        // (31*31*s+1)*31*31.
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        return result;
    }

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        // Records this model's state when it is added, for the later checks before and after
        // binding.
        addWithDebugValidation(controller);
    }

    @Override
    public String toString() {
        return "SearchLotEmptyItem_{"
                + "}"
                + super.toString();
    }
}
