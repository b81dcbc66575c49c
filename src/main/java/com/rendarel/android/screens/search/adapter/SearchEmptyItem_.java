package com.rendarel.android.screens.search.adapter;

import android.widget.TextView;

import g.a.a.h0;
import g.a.a.j0;
import g.a.a.k0;
import g.a.a.l0;
import g.a.a.n_2;
import g.a.a.v_2;
import g.a.a.w;

import search.view.item.EmptySearchView;

/**
 * equals and hashCode check only whether each listener is set, not which instance it is. Replacing
 * one set listener with another therefore does not make the model unequal.
 */
public class SearchEmptyItem_ extends EmptySearchView implements w<TextView> {
    public h0<SearchEmptyItem_, TextView> onModelBoundListener_epoxyGeneratedModel;
    public j0<SearchEmptyItem_, TextView> onModelUnboundListener_epoxyGeneratedModel;
    public l0<SearchEmptyItem_, TextView> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    public k0<SearchEmptyItem_, TextView> onModelVisibilityChangedListener_epoxyGeneratedModel;

    public SearchEmptyItem_() {
        super();
    }

    /**
     * The bound listener runs before the "changed during the bind call" check, so that check also
     * covers what the listener did.
     */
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
    public SearchEmptyItem_ E0(long id) {
        super.E0(id);
        return this;
    }

    @Override
    public void Q0(TextView object) {
        // Super runs first, then the unbound listener, which is skipped when null.
        super.Q0(object);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.a(this, object);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof SearchEmptyItem_)) return false;
        if (!super.equals(o)) return false;
        SearchEmptyItem_ that = (SearchEmptyItem_) o;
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
        // Presence flags: with super hash h and only the bound listener set, the result is h*31^4
        // + 29791. This must stay in step with equals.
        int result = super.hashCode();
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        return result;
    }

    @Override
    public void r0(n_2 controller) {
        // The super call comes before s0 with the same controller.
        super.r0(controller);
        s0(controller);
    }

    @Override
    public String toString() {
        return "SearchEmptyItem_{"
                + "}"
                + super.toString();
    }
}
