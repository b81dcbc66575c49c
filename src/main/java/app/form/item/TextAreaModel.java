/*
 * Describes a multi-line text row shown in an AppCompatEditText, holding a FormTextArea item and a
 * listener that receives the item and a String. Setters call onMutation before storing. equals and
 * hashCode use the item by value and the listener and four lifecycle listeners only by presence.
 * The bind hooks verify that the hash has not changed since the row was added to a controller. No
 * layout resource is used.
 */
package app.form.item;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.rendarel.android.data.models.local.FormTextArea;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Model for a simple editable Text item.
 */
public class TextAreaModel extends TextAreaFieldItem
    implements GeneratedModel<androidx.appcompat.widget.AppCompatEditText>, TextAreaModelBuilder {
  /**
   * Lifecycle listeners, null unless set. Only their presence affects equality and the hash.
   */
  public OnModelBoundListener<TextAreaModel, androidx.appcompat.widget.AppCompatEditText> onModelBoundListener_epoxyGeneratedModel;
  public OnModelUnboundListener<TextAreaModel, androidx.appcompat.widget.AppCompatEditText> onModelUnboundListener_epoxyGeneratedModel;
  public OnModelVisibilityStateChangedListener<TextAreaModel, androidx.appcompat.widget.AppCompatEditText> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  public OnModelVisibilityChangedListener<TextAreaModel, androidx.appcompat.widget.AppCompatEditText> onModelVisibilityChangedListener_epoxyGeneratedModel;

  /**
   * The base unbind runs before the unbound listener is told.
   */
  @Override
  public void unbind(androidx.appcompat.widget.AppCompatEditText object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  /**
   * onMutation runs before formItem is replaced, so late changes are flagged.
   */
  @Override
  public TextAreaModel setFormItem(FormTextArea formItem) {
    onMutation();
    this.formItem = formItem;
    return this;
  }

  /**
   * The bound listener runs first; if it changes the model, the following hash check reports it.
   */
  @Override
  public void handlePostBind(androidx.appcompat.widget.AppCompatEditText holder, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, holder, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  /**
   * Compares the current hash with the one noted at add time.
   */
  @Override
  public void handlePreBind(EpoxyViewHolder viewHolder, androidx.appcompat.widget.AppCompatEditText holder, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  /**
   * Adds the row, then registers it for the debug checks in the bind hooks.
   */
  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public TextAreaModel id(long id) {
    super.id(id);
    return this;
  }


  /**
   * All the numbers are combined into one long row id.
   */
  @Override
  public TextAreaModel setIds(Number... ids) {
    super.id(ids);
    return this;
  }


  /**
   * Stores the listener through the superclass's setOnTextChangedListener and returns this. The
   * listener receives the FormTextArea and the text as a String.
   */
  @Override
  public TextAreaModel setOnTextChangedListener2(
      Function2<? super FormTextArea, ? super String, Unit> onTextChangedListener) {
    onMutation();
    super.setOnTextChangedListener(onTextChangedListener);
    return this;
  }

  /**
   * Equal when the superclass agrees, formItem matches by equals, and the same listeners are set.
   * Swapping one non-null text listener for another does not make rows differ.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof TextAreaModel)) return false;
    if (!super.equals(o)) return false;
    TextAreaModel that = (TextAreaModel) o;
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
   * Folds presence flags and the item hash together with multiplier 31. Setting only the text
   * listener, which comes last, raises the result by 1.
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
    return "FormModelTextArea_{" +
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
