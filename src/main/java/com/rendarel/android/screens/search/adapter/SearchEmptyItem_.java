/*
 * Lets an Epoxy controller use the EmptySearchView model on a TextView, with optional bind and
 * unbind callbacks and checks that the model stays unchanged once added. addTo adds the model and
 * records its state. handlePreBind checks that state before binding, and handlePostBind runs the
 * bound callback and then checks it again. equals and hashCode extend the superclass versions with
 * whether each listener is set.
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

import search.view.item.EmptySearchView;

public class SearchEmptyItem_ extends EmptySearchView implements GeneratedModel<TextView> {
    /**
     * Called after each bind with this model, the view and its adapter position; if left null, no
     * callback runs.
     */
    public OnModelBoundListener<SearchEmptyItem_, TextView> onModelBoundListener_epoxyGeneratedModel;
    public OnModelUnboundListener<SearchEmptyItem_, TextView> onModelUnboundListener_epoxyGeneratedModel;
    public OnModelVisibilityStateChangedListener<SearchEmptyItem_, TextView> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    public OnModelVisibilityChangedListener<SearchEmptyItem_, TextView> onModelVisibilityChangedListener_epoxyGeneratedModel;

    public SearchEmptyItem_() {
        super();
    }

    @Override
    public void handlePostBind(TextView object, int position) {
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
        }
        // Checked after the callback, so a callback that changes this model fails with this
        // message.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder holder, TextView object, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public SearchEmptyItem_ id(long id) {
        // Returns this subtype so calls can keep chaining.
        super.id(id);
        return this;
    }

    @Override
    public void unbind(TextView object) {
        // The unbound callback runs only after the superclass is done with the view.
        super.unbind(object);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof SearchEmptyItem_)) return false;
        if (!super.equals(o)) return false;
        SearchEmptyItem_ that = (SearchEmptyItem_) o;
        // Only null-ness is compared, not identity: replacing one set listener with another keeps
        // two models equal, while setting or clearing one makes them differ.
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
        // Each listener adds 1 if set or 0 if not, matching equals so equal models hash alike;
        // with only the bound listener set and superclass hash s, the result is (31*s+1)*31*31*31.
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        return result;
    }

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        // Besides adding, records this model's state for the checks in handlePreBind and
        // handlePostBind.
        addWithDebugValidation(controller);
    }

    @Override
    public String toString() {
        return "SearchEmptyItem_{"
                + "}"
                + super.toString();
    }
}
