/*
 * Describes one autocomplete input row in an Epoxy list, built from
 * form_autocomplete_limited_layout into an AutocompleteFieldView holder. Callers configure it
 * through chained builder setters that store the form item, the current value, and two callbacks,
 * each calling onMutation first. When added to a controller, the row is registered for Epoxy's
 * debug checks, and the hooks before and after each bind verify that its hash has not moved since
 * then. equals and hashCode compare the data by value, but the four lifecycle listeners and the
 * two callbacks only by whether they are set.
 */
package app.form.item;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.rendarel.android.data.models.local.FormAutocomplete;
import com.rendarel.android.data.models.local.FormValue;
import com.rendarel.android.geneticssale.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/**
 * The data and callbacks live in AutocompleteItemModel: formItem as a field, and the value and
 * callbacks behind getters and setters. This class adds the Epoxy model hooks and the
 * AutocompleteLimitedInputModelBuilder API.
 */
public class AutocompleteLimitedInputModel extends AutocompleteItemModel implements GeneratedModel<AutocompleteFieldView>,
        AutocompleteLimitedInputModelBuilder {
    /**
     * Optional lifecycle listeners, null until assigned. equals and hashCode look only at whether
     * each one is null, never at which listener it holds.
     */
    public OnModelBoundListener<AutocompleteLimitedInputModel, AutocompleteFieldView> onModelBoundListener_epoxyGeneratedModel;
    public OnModelUnboundListener<AutocompleteLimitedInputModel, AutocompleteFieldView> onModelUnboundListener_epoxyGeneratedModel;
    public OnModelVisibilityStateChangedListener<AutocompleteLimitedInputModel, AutocompleteFieldView> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    public OnModelVisibilityChangedListener<AutocompleteLimitedInputModel, AutocompleteFieldView> onModelVisibilityChangedListener_epoxyGeneratedModel;

    /**
     * Two rows are equal when the superclass agrees, the same listeners and callbacks are set or
     * unset, and formItem and the value match by their own equals. Replacing one non-null select
     * callback with another therefore does not make the rows differ.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof AutocompleteLimitedInputModel)) return false;
        if (!super.equals(o)) return false;
        AutocompleteLimitedInputModel that = (AutocompleteLimitedInputModel) o;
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
        if (getFormValue() != null ? !getFormValue().equals(that.getFormValue()) : that.getFormValue() != null) {
            return false;
        }
        if ((getSelectCallback() == null) != (that.getSelectCallback() == null)) {
            return false;
        }
        return (getCancelCallback() == null) == (that.getCancelCallback() == null);
    }

    @Override
    public void unbind(AutocompleteFieldView object) {
        super.unbind(object);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
        }
    }

    /**
     * Folds the same fields as equals into one number, multiplying by 31 at each step. Each
     * listener or callback adds only 0 or 1, so with everything else fixed, setting just the
     * cancel callback raises the result by 1 and setting just the select callback raises it by 31.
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
        result = 31 * result + (getFormValue() != null ? getFormValue().hashCode() : 0);
        result = 31 * result + (getSelectCallback() != null ? 1 : 0);
        result = 31 * result + (getCancelCallback() != null ? 1 : 0);
        return result;
    }

    /**
     * Stores onSelect as the select callback and returns this for chaining. onMutation runs before
     * the field changes, as in every setter here.
     */
    @Override
    public AutocompleteLimitedInputModel setOnValueSelectedListener(
            Function3<? super FormAutocomplete, ? super FormValue, ? super String, Unit> onSelect) {
        onMutation();
        super.setSelectCallback(onSelect);
        return this;
    }

    /**
     * The given function becomes the cancel callback, stored through setCancelCallback.
     */
    @Override
    public AutocompleteLimitedInputModel setOnInputCommittedListener(
            Function3<? super FormAutocomplete, ? super FormValue, ? super String, Unit> onCancel) {
        onMutation();
        super.setCancelCallback(onCancel);
        return this;
    }

    /**
     * The parent is ignored; each call returns a new, unbound holder.
     */
    @Override
    public AutocompleteFieldView createNewHolder(android.view.ViewParent parent) {
        return new AutocompleteFieldView();
    }

    @Override
    public AutocompleteLimitedInputModel setFormItem(FormAutocomplete formItem) {
        onMutation();
        this.formItem = formItem;
        return this;
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.form_autocomplete_limited_layout;
    }

    /**
     * The bound listener runs before the check, so a listener that changes the model during bind
     * alters its hash and the check reports it.
     */
    @Override
    public void handlePostBind(AutocompleteFieldView holder, int position) {
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, holder, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    /**
     * Fails if the model's hash no longer matches the one noted when it was added, which means a
     * setter ran in between.
     */
    @Override
    public void handlePreBind(EpoxyViewHolder viewHolder, AutocompleteFieldView holder, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    /**
     * super.addTo places the row in the controller. addWithDebugValidation then registers it for
     * the debug checks that the bind hooks rely on.
     */
    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    public AutocompleteLimitedInputModel id(long id) {
        super.id(id);
        return this;
    }


    /**
     * All the numbers go to Epoxy's id(Number...), which combines them into the single long id
     * that tells rows apart.
     */
    @Override
    public AutocompleteLimitedInputModel setIds(Number... ids) {
        super.id(ids);
        return this;
    }


    /**
     * The value is stored through the superclass's setFormValue, not a field of this class.
     */
    @Override
    public AutocompleteLimitedInputModel setValue(FormValue item) {
        onMutation();
        super.setFormValue(item);
        return this;
    }

    /**
     * Shows formItem and the value, then appends the superclass's own text.
     */
    @Override
    public String toString() {
        return "FormAutocompleteLimitedInputModel_{" +
                "formItem=" + formItem +
                ", item=" + getFormValue() +
                "}" + super.toString();
    }
}
