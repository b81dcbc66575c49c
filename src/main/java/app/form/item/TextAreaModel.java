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
    implements GeneratedModel<e.b.q.j_2>, TextAreaModelBuilder {
  /**
   * Listeners take part in equals and hashCode only by being null or not. Replacing one non-null
   * listener with another leaves the model equal.
   */
  public OnModelBoundListener<TextAreaModel, e.b.q.j_2> onModelBoundListener_epoxyGeneratedModel;
  public OnModelUnboundListener<TextAreaModel, e.b.q.j_2> onModelUnboundListener_epoxyGeneratedModel;
  public OnModelVisibilityStateChangedListener<TextAreaModel, e.b.q.j_2> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  public OnModelVisibilityChangedListener<TextAreaModel, e.b.q.j_2> onModelVisibilityChangedListener_epoxyGeneratedModel;

  /**
   * The superclass unbind runs first, so the unbound listener sees the view after that cleanup.
   */
  @Override
  public void unbind(e.b.q.j_2 object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public TextAreaModel setFormItem(FormTextArea formItem) {
    // onMutation must come before the write so Epoxy can check that the model may still change.
    onMutation();
    this.formItem = formItem;
    return this;
  }

  @Override
  public void handlePostBind(e.b.q.j_2 holder, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, holder, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder viewHolder, e.b.q.j_2 holder, int position) {
    // This only checks. Any change made after adding and before binding is reported here.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Must follow super.addTo. It records the state that the pre-bind and post-bind checks compare
    // against.
    addWithDebugValidation(controller);
  }

  @Override
  public TextAreaModel id(long id) {
    super.id(id);
    return this;
  }


  @Override
  public TextAreaModel setIds(Number... ids) {
    // Epoxy derives a single id from all the numbers, so the same numbers in the same order give
    // the same id.
    super.id(ids);
    return this;
  }


  @Override
  public TextAreaModel setOnTextChangedListener2(
      Function2<? super FormTextArea, ? super String, Unit> onTextChangedListener) {
    // onMutation comes first, as in setFormItem.
    onMutation();
    super.setOnTextChangedListener(onTextChangedListener);
    return this;
  }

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

  @Override
  @SuppressWarnings({"PointlessArithmeticExpression", "ConstantConditions"})
  public int hashCode() {
    // Each step is result = 31 * result + term. With superclass hash h, no listeners, a null
    // formItem and a text callback set, the result is 31^6 * h + 1, with int overflow wrapping.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (formItem != null ? formItem.hashCode() : 0);
    result = 31 * result + (getOnTextChangedListener() != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "FormModelTextArea_{" +
        "formItem=" + formItem +
    "}" + super.toString();
  }
}
