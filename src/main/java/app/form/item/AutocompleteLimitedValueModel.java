/*
 * Describes one option row under an autocomplete field, shown in a plain TextView and holding a
 * FormAutocomplete item, a FormValue, and a select callback. Setters call onMutation and then
 * store each piece. equals and hashCode compare the data by value and the callback and four
 * listeners only by presence. The bind hooks check that none of this changed after the row was
 * added to a controller. No layout resource is used.
 */
package app.form.item;

import android.widget.TextView;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.rendarel.android.data.models.local.FormAutocomplete;
import com.rendarel.android.data.models.local.FormValue;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/**
 * Builds on OptionItemModel, which holds the formItem and formValue fields and the select
 * callback. This class adds the Epoxy hooks and the AutocompleteLimitedValueModelBuilder API.
 */
public class AutocompleteLimitedValueModel extends OptionItemModel implements GeneratedModel<TextView>, AutocompleteLimitedValueModelBuilder{
    /**
     * Lifecycle listeners that stay null unless assigned. Only their presence counts in equals and
     * hashCode.
     */
    public OnModelBoundListener<AutocompleteLimitedValueModel, TextView> onModelBoundListener_epoxyGeneratedModel;
    public OnModelUnboundListener<AutocompleteLimitedValueModel, TextView> onModelUnboundListener_epoxyGeneratedModel;
    public OnModelVisibilityStateChangedListener<AutocompleteLimitedValueModel, TextView> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    public OnModelVisibilityChangedListener<AutocompleteLimitedValueModel, TextView> onModelVisibilityChangedListener_epoxyGeneratedModel;
    /**
     * The base unbind runs first; the unbound listener, if any, is told afterwards.
     */
    @Override
    public void unbind(TextView object) {
        super.unbind(object);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
        }
    }

    /**
     * onMutation comes before the assignment, so a change made after the row was added is flagged.
     */
    @Override
    public AutocompleteLimitedValueModel setFormItem(
            FormAutocomplete formItem) {
        onMutation();
        this.formItem = formItem;
        return this;
    }


    /**
     * Stores onSelect as the select callback and returns this.
     */
    @Override
    public AutocompleteLimitedValueModel setOnItemSelectedListener(
           Function3<? super FormAutocomplete, ? super FormValue, ? super String, Unit> onSelect) {
        onMutation();
        super.setSelectCallback(onSelect);
        return this;
    }

    /**
     * Despite the parameter name, the argument is the FormValue. It is written straight into the
     * formValue field.
     */
    @Override
    public AutocompleteLimitedValueModel setFormValue(FormValue formItem) {
        onMutation();
        this.formValue = formItem;
        return this;
    }

    /**
     * The listener runs before the hash check, so a model changed inside the listener is caught.
     */
    @Override
    public void handlePostBind(TextView holder, int position) {
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, holder, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    /**
     * Compares the current hash with the one noted at add time.
     */
    @Override
    public void handlePreBind(EpoxyViewHolder viewHolder, TextView holder, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    /**
     * Adds the row, then registers it for the debug checks used in the bind hooks.
     */
    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    public AutocompleteLimitedValueModel id(long id) {
        super.id(id);
        return this;
    }


    /**
     * Several numbers are folded into one long row id.
     */
    @Override
    public AutocompleteLimitedValueModel setIds(Number... ids) {
        super.id(ids);
        return this;
    }


    /**
     * Equal when the superclass agrees, formItem and formValue match by equals, and the same
     * listeners and callback are set. Two rows with different non-null select callbacks still
     * compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof AutocompleteLimitedValueModel)) return false;
        if (!super.equals(o)) return false;
        AutocompleteLimitedValueModel that = (AutocompleteLimitedValueModel) o;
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
        if (formItem != null ? !formItem.equals(that.formItem) : that.formItem != null) {
            return false;
        }
        if (formValue != null ? !formValue.equals(that.formValue) : that.formValue != null) {
            return false;
        }
        return (getSelectCallback() == null) == (that.getSelectCallback() == null);
    }

    /**
     * Each presence flag adds 0 or 1 after a multiply by 31. With the select callback added last,
     * setting only that callback raises the result by exactly 1.
     */
    @Override
    @SuppressWarnings({"PointlessArithmeticExpression", "ConstantConditions"})
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (formItem != null ? formItem.hashCode() : 0);
        result = 31 * result + (formValue != null ? formValue.hashCode() : 0);
        result = 31 * result + (getSelectCallback() != null ? 1 : 0);
        return result;
    }

    /**
     * Shows formItem and formValue, followed by the superclass's text.
     */
    @Override
    public String toString() {
        return "FormAutocompleteLimitedValueModel_{" +
                "formItem=" + formItem +
                ", formValue=" + formValue +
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
