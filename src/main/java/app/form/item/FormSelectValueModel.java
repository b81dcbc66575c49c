/*
 * Epoxy model for one selectable option in a form, shown from form_select_value_item_layout
 * through a SelectOptionHolder. It pairs a FormSelect with a FormValue and a two-argument
 * selection callback. The builder setters call onMutation and then write formItem, formValue or
 * the base select listener. addTo records a hashCode baseline that the pre- and post-bind checks
 * compare against. A later change to formItem or formValue, or a listener going from set to unset,
 * therefore fails those checks.
 */
package app.form.item;

import com.rendarel.android.data.models.local.FormSelect;
import com.rendarel.android.data.models.local.FormValue;
import com.rendarel.android.geneticssale.R;

import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Form select view
 *
 */
public class FormSelectValueModel extends SelectOptionItem implements GeneratedModel<SelectOptionHolder>, FormSelectValueModelBuilder {

    /**
     * Invoked after bind with the holder and position; a change it makes to the model fails the
     * post-bind check that follows it.
     */
    public OnModelBoundListener<FormSelectValueModel, SelectOptionHolder> boundListener;
    /**
     * Holds the OnModelUnboundListener that unbind calls after the base unbind.
     */
    public OnModelUnboundListener<FormSelectValueModel, SelectOptionHolder> clickListener;
    /**
     * This field and visibilityStateListener are compared only by whether they are set.
     */
    public OnModelVisibilityChangedListener<FormSelectValueModel, SelectOptionHolder> visibilityChangedListener;
    public OnModelVisibilityStateChangedListener<FormSelectValueModel, SelectOptionHolder> visibilityStateListener;

    @Override
    public void unbind(SelectOptionHolder view) {
        super.unbind(view);
        if (clickListener != null) {
            clickListener.onModelUnbound(this, view);
        }
    }

    @Override
    public SelectOptionHolder createNewHolder(android.view.ViewParent parent) {
        // Returns a new holder on each call; parent is unused.
        return new SelectOptionHolder();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof FormSelectValueModel)) {
            return false;
        }
        if (!super.equals(obj)) {
            return false;
        }
        FormSelectValueModel that = (FormSelectValueModel) obj;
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
        // formItem and formValue are compared null-safely, each through its own equals.
        if (formItem != null ? !formItem.equals(that.formItem) : that.formItem != null) {
            return false;
        }
        if (formValue != null ? !formValue.equals(that.formValue) : that.formValue != null) {
            return false;
        }
        // Only whether a select listener is set counts, so passing a new lambda on each rebuild
        // keeps the model equal and does not trigger a rebind.
        if ((getOnSelectListener() == null) != (that.getOnSelectListener() == null)) {
            return false;
        }

        return true;
    }

    @Override
    public FormSelectValueModel setItem(FormSelect formSelect) {
        // The mutation check comes before the field write, as in every field setter here.
        onMutation();
        formItem = formSelect;
        return this;
    }

    @Override
    public FormSelectValueModel setValue(FormValue formValue) {
        onMutation();
        this.formValue = formValue;
        return this;
    }

    @Override
    public void handlePostBind(SelectOptionHolder holder, int position) {
        if (boundListener != null) {
            boundListener.onModelBound(this, holder, position);
        }
        // Runs after the bound listener, so the listener's own mutations are caught too.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Listener terms add 1 or 0. For example, with super.hashCode() 0, only boundListener set
        // and all other terms 0, the result runs 1, 31, 961, 29791, 923521, and then two more
        // multiplications by 31.
        result = 31 * result + (boundListener != null ? 1 : 0);
        result = 31 * result + (clickListener != null ? 1 : 0);
        result = 31 * result + (visibilityStateListener != null ? 1 : 0);
        result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
        result = 31 * result + (formItem != null ? formItem.hashCode() : 0);
        result = 31 * result + (formValue != null ? formValue.hashCode() : 0);
        result = 31 * result + (getOnSelectListener() != null ? 1 : 0);
        return result;
    }

    @Override
    public void handlePreBind(EpoxyViewHolder holder, SelectOptionHolder object, int position) {
        // Fails if setItem, setValue or setOnSelectionChanged ran after the model was added,
        // because each of them changes this model's state.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public FormSelectValueModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public FormSelectValueModel ids(Number... numbers) {
        // Folds the numbers into one long id through Epoxy's id(Number...).
        super.id(numbers);
        return this;
    }

    @Override
    public FormSelectValueModel setOnSelectionChanged(Function2<? super FormSelect, ? super FormValue, Unit> onSelectListener) {
        onMutation();
        // Stored through the base setOnSelectListener; the callback takes a FormSelect and a
        // FormValue.
        super.setOnSelectListener(onSelectListener);
        return this;
    }

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        // The baseline is taken after super.addTo has put the model in the controller.
        addWithDebugValidation(controller);
    }

    @Override
    public String toString() {
        return "FormSelectValueModel_{" +
                "formItem=" + formItem +
                ", formValue=" + formValue +
                "}" + super.toString();
    }

    @Override
    public int getDefaultLayout() {
        // Epoxy inflates this layout for the SelectOptionHolder.
        return R.layout.form_select_value_item_layout;
    }
}
