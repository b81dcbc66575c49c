package app.form.item;

import android.widget.TextView;

import com.rendarel.android.data.models.local.FormHeader;

import g.a.a.h0;
import g.a.a.j0;
import g.a.a.k0;
import g.a.a.l0;
import g.a.a.n_2;
import g.a.a.v_2;
import g.a.a.w;

/**
 * Model for a form header item shown in a TextView.
 */
public class FormHeaderModel2 extends FormHeaderModel implements w<TextView>, KeyTableB {
    /**
     * Listeners are optional and null means none. equals and hashCode look only at whether each
     * one is set, not at which instance it is.
     */
    public h0<FormHeaderModel2, TextView>
            boundListener;
    public j0<FormHeaderModel2, TextView>
            clickListener;
    public l0<FormHeaderModel2, TextView>
            visibilityStateListener;

    public k0<FormHeaderModel2, TextView>
            visibilityChangedListener;

    @Override
    public void s(TextView view, int position) {
        // The bound listener runs before R0, so R0 sees the model as the listener left it.
        if (boundListener != null) {
            boundListener.a(this, view, position);
        }
        R0("The model was changed during the bind call.", position);
    }

    @Override
    public void f0(v_2 holder, TextView object, int position) {
        R0("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public FormHeaderModel2 E0(long id) {
        // This returns the concrete type rather than the parent's, so chained calls keep access to
        // this class's setters.
        super.E0(id);
        return this;
    }

    @Override
    public FormHeaderModel2 id(Number... numbers) {
        super.H0(numbers);
        return this;
    }

    @Override
    public FormHeaderModel2 setItem(FormHeader item) {
        // L0 runs before the assignment, so it still sees the old item.
        L0();
        this.item = item;
        return this;
    }

    @Override
    public void Q0(TextView view) {
        super.Q0(view);
        // The click listener fires only after super.Q0 has handled the view.
        if (clickListener != null) {
            clickListener.a(this, view);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof FormHeaderModel2)) {
            return false;
        }
        if (!super.equals(obj)) {
            return false;
        }
        FormHeaderModel2 that = (FormHeaderModel2) obj;
        // Listeners count only as present or absent, so two models with different non-null
        // listeners are still equal.
        if ((boundListener == null) != (that.boundListener == null)) {
            return false;
        }
        if ((clickListener == null) != (that.clickListener == null)) {
            return false;
        }
        if ((visibilityStateListener == null) != (that.visibilityStateListener == null)) {
            return false;
        }
        if ((visibilityChangedListener == null) != (that.visibilityChangedListener == null)) {
            return false;
        }
        if (item != null ? !item.equals(that.item) : that.item != null) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Each listener adds 1 if set and 0 if not, mirroring equals. For example, from a running
        // result of 0, a set bound listener gives 31*0+1 = 1.
        result = 31 * result + (boundListener != null ? 1 : 0);
        result = 31 * result + (clickListener != null ? 1 : 0);
        result = 31 * result + (visibilityStateListener != null ? 1 : 0);
        result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
        result = 31 * result + (item != null ? item.hashCode() : 0);
        return result;
    }

    @Override
    public void r0(n_2 controller) {
        super.r0(controller);
        s0(controller);
    }

    @Override
    public String toString() {
        return "FormHeaderModel_{" +
            "item=" + item +
            "}" + super.toString();
    }
}
