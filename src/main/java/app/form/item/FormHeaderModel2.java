/*
 * Epoxy model that shows a FormHeader in a TextView built in code, adding listener hooks and
 * change checks on top of the FormHeaderModel base. setFormItem fills the inherited item field
 * before the model is added. addTo then records a hashCode baseline through
 * addWithDebugValidation, and handlePreBind and handlePostBind compare the current hashCode
 * against it, so equals and hashCode decide which changes are caught. The four listener fields
 * enter equality only by whether they are set.
 */
package app.form.item;

import android.widget.TextView;

import com.rendarel.android.data.models.local.FormHeader;

import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

/**
 * Model for a form header item shown in a TextView.
 */
public class FormHeaderModel2 extends FormHeaderModel implements GeneratedModel<TextView>, FormHeaderModelBuilder {
    /**
     * Called after each bind with the model, the view and the adapter position. Equality counts
     * only whether it is set, so replacing one listener with another is not seen as a change.
     */
    public OnModelBoundListener<FormHeaderModel2, TextView>
            boundListener;
    /**
     * Holds the OnModelUnboundListener that unbind calls after the base class has unbound the
     * view.
     */
    public OnModelUnboundListener<FormHeaderModel2, TextView>
            clickListener;
    /**
     * This field and visibilityChangedListener count toward equals and hashCode only by nullness.
     */
    public OnModelVisibilityStateChangedListener<FormHeaderModel2, TextView>
            visibilityStateListener;

    public OnModelVisibilityChangedListener<FormHeaderModel2, TextView>
            visibilityChangedListener;

    @Override
    public void handlePostBind(TextView view, int position) {
        if (boundListener != null) {
            boundListener.onModelBound(this, view, position);
        }
        // The check runs after the bound listener, so a listener that mutates the model during
        // bind makes it fail.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder holder, TextView object, int position) {
        // Runs before binding: any setter call between addTo and now changes hashCode, so this
        // check fails.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public FormHeaderModel2 id(long id) {
        // Returns this as FormHeaderModel2, so a builder chain keeps this class's setters.
        super.id(id);
        return this;
    }

    @Override
    public FormHeaderModel2 id(Number... numbers) {
        super.id(numbers);
        return this;
    }

    @Override
    public FormHeaderModel2 setFormItem(FormHeader item) {
        // onMutation runs before the write, so Epoxy's mutation check sees the change before it
        // lands on a model that may already be added.
        onMutation();
        this.item = item;
        return this;
    }

    @Override
    public void unbind(TextView view) {
        // The base unbind runs first, so the listener sees a view that is already unbound.
        super.unbind(view);
        if (clickListener != null) {
            clickListener.onModelUnbound(this, view);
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
        // super.equals compares the base Epoxy state first; the checks below add this model's own
        // fields.
        if (!super.equals(obj)) {
            return false;
        }
        FormHeaderModel2 that = (FormHeaderModel2) obj;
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
        // This comparison is null-safe: two null items are equal, but a null item and a non-null
        // item are not.
        if (item != null ? !item.equals(that.item) : that.item != null) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Each step multiplies by 31, and int overflow wraps. For example, with super.hashCode()
        // 0, only boundListener set and item null, the result runs 1, 31, 961, 29791, 923521.
        result = 31 * result + (boundListener != null ? 1 : 0);
        result = 31 * result + (clickListener != null ? 1 : 0);
        result = 31 * result + (visibilityStateListener != null ? 1 : 0);
        result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
        result = 31 * result + (item != null ? item.hashCode() : 0);
        return result;
    }

    @Override
    public void addTo(EpoxyController controller) {
        // Order matters here: the model is added to the controller first. addWithDebugValidation
        // then records the hashCode baseline that the bind checks compare against.
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    public String toString() {
        // Prints the item, then appends the base model's toString.
        return "FormHeaderModel_{" +
            "item=" + item +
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
