/*
 * Describes a single-line text row shown in an AppCompatEditText, holding a FormText item and a
 * listener that receives the item and a String. Setters call onMutation before storing. equals and
 * hashCode use the item by value and the listeners only by whether they are set. Hooks around each
 * bind verify that the hash still matches the one recorded when the row was added to a controller.
 * No layout resource is used.
 */
package app.form.item;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.rendarel.android.data.models.local.FormText;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Model for a simple editable Text item.
 */
public class TextModel extends TextFieldItem implements GeneratedModel<androidx.appcompat.widget.AppCompatEditText>,
        TextModelBuilder {
    /**
     * Optional lifecycle listeners; equals and hashCode only look at whether each is null.
     */
    public OnModelBoundListener<TextModel, androidx.appcompat.widget.AppCompatEditText> onModelBoundListener_epoxyGeneratedModel;
    public OnModelUnboundListener<TextModel, androidx.appcompat.widget.AppCompatEditText> onModelUnboundListener_epoxyGeneratedModel;
    public OnModelVisibilityStateChangedListener<TextModel, androidx.appcompat.widget.AppCompatEditText> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    public OnModelVisibilityChangedListener<TextModel, androidx.appcompat.widget.AppCompatEditText> onModelVisibilityChangedListener_epoxyGeneratedModel;

    /**
     * Base unbind first, then the unbound listener if one is set.
     */
    @Override
    public void unbind(androidx.appcompat.widget.AppCompatEditText object) {
        super.unbind(object);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
        }
    }

    /**
     * Flags the mutation, then replaces formItem.
     */
    @Override
    public TextModel setFormItem(FormText formItem) {
        onMutation();
        this.formItem = formItem;
        return this;
    }

    /**
     * The bound listener runs before the hash check, so changes it makes are caught.
     */
    @Override
    public void handlePostBind(androidx.appcompat.widget.AppCompatEditText holder, int position) {
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, holder, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    /**
     * Fails if the hash differs from the one noted when the row was added.
     */
    @Override
    public void handlePreBind(EpoxyViewHolder viewHolder, androidx.appcompat.widget.AppCompatEditText holder, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    /**
     * Adds the row, then registers it for the bind-time checks.
     */
    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    public TextModel id(long id) {
        super.id(id);
        return this;
    }


    /**
     * Folds any number of ids into one long id.
     */
    @Override
    public TextModel setIds(Number... ids) {
        super.id(ids);
        return this;
    }


    /**
     * Stores the listener through the superclass's setOnTextChangedListener and returns this.
     */
    @Override
    public TextModel setOnTextChangedListener3(
            Function2<? super FormText, ? super String, Unit> onTextChangedListener) {
        onMutation();
        super.setOnTextChangedListener(onTextChangedListener);
        return this;
    }

    /**
     * Equal when the superclass agrees, formItem matches by equals, and the same listeners are
     * set. Different non-null text listeners still compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof TextModel)) return false;
        if (!super.equals(o)) return false;
        TextModel that = (TextModel) o;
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
        return (getOnTextChangedListener() == null) == (that.getOnTextChangedListener() == null);
    }

    /**
     * Each presence flag adds 0 or 1 after a multiply by 31. Setting only the text listener, which
     * comes last, raises the result by exactly 1.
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
        result = 31 * result + (getOnTextChangedListener() != null ? 1 : 0);
        return result;
    }

    /**
     * Shows formItem, then the superclass's text.
     */
    @Override
    public String toString() {
        return "FormModelText_{" +
                "formItem=" + formItem +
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
