package app.invoice.list;

import android.widget.TextView;

import g.a.a.h0;
import g.a.a.j0;
import g.a.a.k0;
import g.a.a.l0;
import g.a.a.n_2;
import g.a.a.v_2;
import g.a.a.w;

/**
 * Adds the listener fields and their callbacks to EmptyMessageModel. Equality and hashing use the
 * message and whether each listener is set.
 */
public class EmptyInvoiceModel_ extends EmptyMessageModel implements w<TextView>, EmptyInvoiceModelBuilder {
    public h0<EmptyInvoiceModel_, TextView> onModelBoundListener_epoxyGeneratedModel;
    public j0<EmptyInvoiceModel_, TextView> onModelUnboundListener_epoxyGeneratedModel;
    public l0<EmptyInvoiceModel_, TextView> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    public k0<EmptyInvoiceModel_, TextView> onModelVisibilityChangedListener_epoxyGeneratedModel;

    @Override
    public void s(TextView view, int position) {
        // The bound listener runs before R0 is called with the position.
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.a(this, view, position);
        }
        R0("The model was changed during the bind call.", position);
    }

    @Override
    public void f0(v_2 holder, TextView view, int position) {
        R0("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public EmptyInvoiceModel_ E0(long id) {
        super.E0(id);
        return this;
    }

    @Override
    public EmptyInvoiceModel_ setId(CharSequence id) {
        super.F0(id);
        return this;
    }

    @Override
    public EmptyInvoiceModel_ setMessage(String message) {
        // L0 is called before the message field is written, as in every field setter here.
        L0();
        this.message = message;
        return this;
    }

    @Override
    public void Q0(TextView view) {
        // The superclass unbind runs first, then the unbound listener if one is set.
        super.Q0(view);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.a(this, view);
        }
    }


    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof EmptyInvoiceModel_)) return false;
        if (!super.equals(o)) return false;
        EmptyInvoiceModel_ that = (EmptyInvoiceModel_) o;
        // Listeners count only by presence, not identity: two models that differ only in which
        // listener instance they hold are equal.
        if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null))
            return false;
        if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null))
            return false;
        if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null))
            return false;
        if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null))
            return false;
        // The message is compared by value, and two null messages count as equal.
        if (message != null ? !message.equals(that.message) : that.message != null) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Mirrors equals: each listener adds only 1 or 0, so models that equals treats as the same
        // get the same hash.
        int result = super.hashCode();
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (message != null ? message.hashCode() : 0);
        return result;
    }

    @Override
    public void r0(n_2 controller) {
        super.r0(controller);
        // The superclass r0 runs first, then s0 with the same controller.
        s0(controller);
    }


    @Override
    public String toString() {
        // The superclass text is appended after the closing brace.
        return "EmptyInvoiceModel_{" +
                "message=" + message +
                "}" + super.toString();
    }


}
