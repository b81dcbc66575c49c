package com.rendarel.android.screens.search.adapter;

import android.widget.TextView;

import g.a.a.h0;
import g.a.a.j0;
import g.a.a.k0;
import g.a.a.l0;
import g.a.a.n_2;
import g.a.a.v_2;
import g.a.a.w;

import search.view.item.EmptySearchItem;

/**
 * Only listener presence counts in equals and hashCode; two different non-null listeners compare
 * equal. The visibility listeners are stored and compared here but never called.
 */
public class SearchLotEmptyItem_ extends EmptySearchItem implements w<TextView> {
    public h0<SearchLotEmptyItem_, TextView> onModelBoundListener_epoxyGeneratedModel;
    public j0<SearchLotEmptyItem_, TextView> onModelUnboundListener_epoxyGeneratedModel;
    public l0<SearchLotEmptyItem_, TextView> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    public k0<SearchLotEmptyItem_, TextView> onModelVisibilityChangedListener_epoxyGeneratedModel;

    public SearchLotEmptyItem_() {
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
    public SearchLotEmptyItem_ E0(long id) {
        super.E0(id);
        return this;
    }

    @Override
    public void Q0(TextView object) {
        // Super unbinds before the optional unbound listener is told.
        super.Q0(object);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.a(this, object);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof SearchLotEmptyItem_)) return false;
        if (!super.equals(o)) return false;
        SearchLotEmptyItem_ that = (SearchLotEmptyItem_) o;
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
        // Each listener adds 1 when set and 0 when not. For example, with super hash h and only
        // the unbound listener set, the result is h*31^4 + 961. This must agree with equals.
        int result = super.hashCode();
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        return result;
    }

    @Override
    public void r0(n_2 controller) {
        // The super call runs before s0.
        super.r0(controller);
        s0(controller);
    }

    @Override
    public String toString() {
        return "SearchLotEmptyItem_{"
                + "}"
                + super.toString();
    }
}
