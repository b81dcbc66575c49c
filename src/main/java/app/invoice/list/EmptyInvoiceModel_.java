/*
 * Wraps EmptyMessageModel as an Epoxy model that shows a message in a TextView, adding chainable
 * setters, optional bound and unbound listeners, and checks that catch changes made after the
 * model was added. addTo records the model's state with addWithDebugValidation, and handlePreBind
 * and handlePostBind compare against that record, so every setter must run before addTo. equals
 * and hashCode cover the message, and for each listener only whether it is set; this is the state
 * those checks compare.
 */
package app.invoice.list;

import android.widget.TextView;

import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

public class EmptyInvoiceModel_ extends EmptyMessageModel implements GeneratedModel<TextView>, EmptyInvoiceModelBuilder {
    /**
     * Listener fields are public and null by default, and null means no callback; only the bound
     * and unbound listeners are invoked in this class.
     */
    public OnModelBoundListener<EmptyInvoiceModel_, TextView> onModelBoundListener_epoxyGeneratedModel;
    public OnModelUnboundListener<EmptyInvoiceModel_, TextView> onModelUnboundListener_epoxyGeneratedModel;
    public OnModelVisibilityStateChangedListener<EmptyInvoiceModel_, TextView> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    public OnModelVisibilityChangedListener<EmptyInvoiceModel_, TextView> onModelVisibilityChangedListener_epoxyGeneratedModel;

    @Override
    public void handlePostBind(TextView view, int position) {
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, view, position);
        }
        // Runs after the bound listener, so a change made by the listener or during bind is caught
        // here.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder holder, TextView view, int position) {
        // Runs before binding, so a setter called after addTo fails here, before the view is
        // touched.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public EmptyInvoiceModel_ id(long id) {
        // Returns this typed as EmptyInvoiceModel_, so chained calls keep access to the subclass
        // setters.
        super.id(id);
        return this;
    }

    @Override
    public EmptyInvoiceModel_ setId(CharSequence id) {
        // The text goes to the base id(CharSequence) overload, which turns it into the model's
        // numeric id.
        super.id(id);
        return this;
    }

    @Override
    public EmptyInvoiceModel_ setMessage(String message) {
        // onMutation comes before the write so the base class can reject a change to a model
        // already added to a controller.
        onMutation();
        this.message = message;
        return this;
    }

    @Override
    public void unbind(TextView view) {
        // The base unbind runs first, and the unbound listener is called after it.
        super.unbind(view);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, view);
        }
    }


    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof EmptyInvoiceModel_)) return false;
        // The base comparison covers the parent model state before the fields declared here are
        // checked.
        if (!super.equals(o)) return false;
        EmptyInvoiceModel_ that = (EmptyInvoiceModel_) o;
        // Listeners compare only on whether they are set, so two models with different non-null
        // listeners are still equal.
        if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null))
            return false;
        if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null))
            return false;
        if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null))
            return false;
        if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null))
            return false;
        if (message != null ? !message.equals(that.message) : that.message != null) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Each step multiplies by 31 and adds a term, and int overflow wraps; a set listener adds
        // 1 and a null one adds 0, matching equals. Example from super hash 2, with only the bound
        // listener set and a null message: 2*31+1=63, 63*31=1953, 1953*31=60543, 60543*31=1876833,
        // 1876833*31=58181823.
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (message != null ? message.hashCode() : 0);
        return result;
    }

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        // The base addTo runs first, then the state is recorded as the baseline for the later
        // validate calls.
        addWithDebugValidation(controller);
    }


    @Override
    public String toString() {
        // Shows only the message, followed by the base toString text.
        return "EmptyInvoiceModel_{" +
                "message=" + message +
                "}" + super.toString();
    }

    // The view is built in code (buildView), as in Epoxy's generated models for programmatic
    // views: there is no layout, and view type 0 lets Epoxy give this model class its own type.
    @Override
    protected int getDefaultLayout() {
        throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
    }

    @Override
    protected int getViewType() {
        return 0;
    }
}
