package app.form.item;

import com.rendarel.android.data.models.local.FormSelect;
import com.rendarel.android.data.models.local.FormValue;
import com.rendarel.android.geneticssale.R;

import g.a.a.h0;
import g.a.a.j0;
import g.a.a.k0;
import g.a.a.l0;
import g.a.a.n_2;
import g.a.a.v_2;
import g.a.a.w;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Form select view
 *
 */
public class FormSelectValueModel extends SelectOptionItem implements w<SelectOptionHolder>, FormSelectValueModelBuilder {

    /**
     * Listeners are optional and null means none. equals and hashCode look only at whether each
     * one is set.
     */
    public h0<FormSelectValueModel, SelectOptionHolder> boundListener;
    public j0<FormSelectValueModel, SelectOptionHolder> clickListener;
    public k0<FormSelectValueModel, SelectOptionHolder> visibilityChangedListener;
    public l0<FormSelectValueModel, SelectOptionHolder> visibilityStateListener;

    @Override
    public void Q0(SelectOptionHolder view) {
        // The click listener fires only after super.Q0 has handled the view.
        super.Q0(view);
        if (clickListener != null) {
            clickListener.a(this, view);
        }
    }

    @Override
    public SelectOptionHolder V0() {
        // A new holder is made on every call, so none is shared.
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
        // formItem and value compare by equals, null-safely. The select callback, like the
        // listeners, compares only by presence, so replacing one non-null callback with another
        // keeps the models equal.
        if (formItem != null ? !formItem.equals(that.formItem) : that.formItem != null) {
            return false;
        }
        if (value != null ? !value.equals(that.value) : that.value != null) {
            return false;
        }
        if ((getOnSelectListener() == null) != (that.getOnSelectListener() == null)) {
            return false;
        }

        return true;
    }

    @Override
    public FormSelectValueModel setItem(FormSelect formSelect) {
        // L0 runs before the assignment, so it still sees the old select field.
        L0();
        formItem = formSelect;
        return this;
    }

    @Override
    public FormSelectValueModel setValue(FormValue formValue) {
        L0();
        value = formValue;
        return this;
    }

    @Override
    public void s(SelectOptionHolder holder, int position) {
        // The bound listener runs before R0, so R0 sees the model as the listener left it.
        if (boundListener != null) {
            boundListener.a(this, holder, position);
        }
        R0("The model was changed during the bind call.", position);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (boundListener != null ? 1 : 0);
        result = 31 * result + (clickListener != null ? 1 : 0);
        result = 31 * result + (visibilityStateListener != null ? 1 : 0);
        result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
        result = 31 * result + (formItem != null ? formItem.hashCode() : 0);
        result = 31 * result + (value != null ? value.hashCode() : 0);
        // The hash uses the same fields as equals, with the callback counted as 1 or 0, so equal
        // models hash alike.
        result = 31 * result + (getOnSelectListener() != null ? 1 : 0);
        return result;
    }

    @Override
    public void f0(v_2 holder, SelectOptionHolder object, int position) {
        R0("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public FormSelectValueModel E0(long id) {
        super.E0(id);
        return this;
    }

    @Override
    public FormSelectValueModel ids(Number... numbers) {
        super.H0(numbers);
        return this;
    }

    @Override
    public FormSelectValueModel setOnSelectionChanged(Function2<? super FormSelect, ? super FormValue, Unit> onSelectListener) {
        L0();
        super.setOnSelectListener(onSelectListener);
        return this;
    }

    @Override
    public void r0(n_2 controller) {
        super.r0(controller);
        s0(controller);
    }

    @Override
    public String toString() {
        return "FormSelectValueModel_{" +
                "formItem=" + formItem +
                ", formValue=" + value +
                "}" + super.toString();
    }

    @Override
    public int x0() {
        return R.layout.form_select_value_item_layout;
    }
}
