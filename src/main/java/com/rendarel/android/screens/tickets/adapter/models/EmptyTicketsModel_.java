package com.rendarel.android.screens.tickets.adapter.models;

import android.widget.TextView;

import g.a.a.h0;
import g.a.a.j0;
import g.a.a.k0;
import g.a.a.l0;
import g.a.a.n_2;
import g.a.a.v_2;
import g.a.a.w;

import app.lot.holder.EmptyTicketsModel;

/**
 * Equality looks only at whether each listener is null, so swapping one listener for another is
 * not seen as a change. Visibility listeners are compared but never invoked in this class.
 */
public class EmptyTicketsModel_ extends EmptyTicketsModel implements w<TextView> {
    public h0<EmptyTicketsModel_, TextView> onModelBoundListener_epoxyGeneratedModel;
    public j0<EmptyTicketsModel_, TextView> onModelUnboundListener_epoxyGeneratedModel;
    public l0<EmptyTicketsModel_, TextView> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    public k0<EmptyTicketsModel_, TextView> onModelVisibilityChangedListener_epoxyGeneratedModel;

    public EmptyTicketsModel_() {
        super();
    }

    @Override
    public void s(TextView object, int position) {
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.a(this, object, position);
        }
        R0("The model was changed during the bind call.", position);
    }

    @Override
    public void f0(v_2 holder, TextView object, int position) {
        R0("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public EmptyTicketsModel_ E0(long id) {
        super.E0(id);
        return this;
    }

    @Override
    public void Q0(TextView object) {
        // Base unbinding happens before the unbound listener, which may be null.
        super.Q0(object);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.a(this, object);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof EmptyTicketsModel_)) return false;
        if (!super.equals(o)) return false;
        EmptyTicketsModel_ that = (EmptyTicketsModel_) o;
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
        // Uses 31-based mixing of presence flags. For example, with all four listeners set and
        // super hash h: h*31^4 + 29791 + 961 + 31 + 1. This must match equals.
        int result = super.hashCode();
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        return result;
    }

    @Override
    public void r0(n_2 controller) {
        // Calls super first, then s0, both with the same controller.
        super.r0(controller);
        s0(controller);
    }

    @Override
    public String toString() {
        return "EmptyTicketsModel_{"
                + "}"
                + super.toString();
    }
}
