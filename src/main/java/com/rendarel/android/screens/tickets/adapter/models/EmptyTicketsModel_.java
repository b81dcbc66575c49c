/*
 * Prepares the EmptyTicketsModel model for use by an Epoxy controller on a TextView, adding
 * optional bind and unbind callbacks and checks that the model is not altered once added. addTo
 * adds the model to the controller and records its state. The state is checked before binding, and
 * again after the bound callback runs. equals and hashCode add, to the superclass values, which
 * listeners are set.
 */
package com.rendarel.android.screens.tickets.adapter.models;

import android.widget.TextView;

import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import app.lot.holder.EmptyTicketsModel;

public class EmptyTicketsModel_ extends EmptyTicketsModel implements GeneratedModel<TextView> {
    /**
     * Receives the model, view and adapter position after each bind; stays silent while null.
     */
    public OnModelBoundListener<EmptyTicketsModel_, TextView> onModelBoundListener_epoxyGeneratedModel;
    public OnModelUnboundListener<EmptyTicketsModel_, TextView> onModelUnboundListener_epoxyGeneratedModel;
    public OnModelVisibilityStateChangedListener<EmptyTicketsModel_, TextView> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    public OnModelVisibilityChangedListener<EmptyTicketsModel_, TextView> onModelVisibilityChangedListener_epoxyGeneratedModel;

    public EmptyTicketsModel_() {
        super();
    }

    @Override
    public void handlePostBind(TextView object, int position) {
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
        }
        // Runs after the callback, so any change the callback makes to this model is reported with
        // this message.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder holder, TextView object, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public EmptyTicketsModel_ id(long id) {
        // Narrows the return type so a chain of calls keeps this class.
        super.id(id);
        return this;
    }

    @Override
    public void unbind(TextView object) {
        // The unbound callback fires only after the superclass unbind has finished.
        super.unbind(object);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof EmptyTicketsModel_)) return false;
        if (!super.equals(o)) return false;
        EmptyTicketsModel_ that = (EmptyTicketsModel_) o;
        // Compares presence only: any two set listeners count as the same, while one set and one
        // null make the models unequal.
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
        // One bit per listener, 1 if set, in the order equals checks them, so equal models always
        // hash alike; with superclass hash s and only the third listener set, the result is
        // ((31*31*31*s)+1)*31.
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        return result;
    }

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        // Along with adding, records this model's state so the checks around binding can compare
        // against it.
        addWithDebugValidation(controller);
    }

    @Override
    public String toString() {
        return "EmptyTicketsModel_{"
                + "}"
                + super.toString();
    }
}
