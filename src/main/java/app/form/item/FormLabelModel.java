/*
 * Epoxy model for a form label with help text. It is bound through a HelpTextHolder from
 * createNewHolder and inflated from form_label_with_help_layout. The setters whose names end in 2
 * call onMutation and then the base setters for label, required flag and description, returning
 * this so FormLabelModelBuilder calls can chain. addTo records a hashCode baseline that the pre-
 * and post-bind checks compare against. Label, required and description changes after adding are
 * therefore caught, while the four listeners count only by nullness.
 */
package app.form.item;

import com.rendarel.android.geneticssale.R;

import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

/**
 * Form label view
 *
 */
public class FormLabelModel extends HelpTextItem
  implements GeneratedModel<HelpTextHolder>, FormLabelModelBuilder{

  /**
   * Runs after bind with the holder and position, before the post-bind check, so a change it makes
   * to the model fails that check.
   */
  public OnModelBoundListener<FormLabelModel, HelpTextHolder> boundListener;
  /**
   * Holds the OnModelUnboundListener that unbind calls last; like the other listeners, only its
   * nullness affects equality.
   */
  public OnModelUnboundListener<FormLabelModel, HelpTextHolder> clickListener;
  public OnModelVisibilityStateChangedListener<FormLabelModel, HelpTextHolder> visibilityStateListener;
  public OnModelVisibilityChangedListener<FormLabelModel, HelpTextHolder> visibilityChangedListener;

  @Override
  public FormLabelModel setDescription2(String description) {
    // onMutation precedes the base setter, so Epoxy's mutation check runs before the description
    // changes.
    onMutation();
    super.setDescription(description);
    return this;
  }

  @Override
  public FormLabelModel setRequired2(boolean required) {
    // Same order as the other setters: mutation check first, then the base setRequired.
    onMutation();
    super.setRequired(required);
    return this;
  }

  @Override
  public void handlePostBind(HelpTextHolder holder, int position) {
    if (boundListener != null) {
      boundListener.onModelBound(this, holder, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, HelpTextHolder object, int position) {
    // Compares against the baseline taken in addTo, so setLabel2, setRequired2 or setDescription2
    // calls made after adding fail here.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public FormLabelModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public FormLabelModel ids(Number... numbers) {
    // Epoxy's id(Number...) folds the numbers into one long id; the builder names this method ids.
    super.id(numbers);
    return this;
  }

  @Override
  public FormLabelModel setLabel2(String label) {
    onMutation();
    super.setLabel(label);
    return this;
  }

  @Override
  public void unbind(HelpTextHolder view) {
    super.unbind(view);
    // The base unbind runs before the listener is told.
    if (clickListener != null) {
      clickListener.onModelUnbound(this, view);
    }
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof FormLabelModel)) {
      return false;
    }
    if (!super.equals(obj)) {
      return false;
    }
    FormLabelModel that = (FormLabelModel) obj;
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
    // Label and description are compared null-safely; the required flag is compared directly.
    if (getLabel() != null ? !getLabel().equals(that.getLabel()) : that.getLabel() != null) {
      return false;
    }
    if (isRequired() != that.isRequired()) {
      return false;
    }
    if (getDescription() != null
        ? !getDescription().equals(that.getDescription())
        : that.getDescription() != null) {
      return false;
    }

    return true;
  }

  @Override
  public HelpTextHolder createNewHolder(android.view.ViewParent parent) {
    // Returns a fresh holder on each call; parent is not used.
    return new HelpTextHolder();
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (boundListener != null ? 1 : 0);
    result = 31 * result + (clickListener != null ? 1 : 0);
    result = 31 * result + (visibilityStateListener != null ? 1 : 0);
    result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (getLabel() != null ? getLabel().hashCode() : 0);
    // required adds 1 or 0. Two models that differ only in this flag therefore get different
    // hashCodes, because later multiplications by the odd 31 cannot cancel the difference.
    result = 31 * result + (isRequired() ? 1 : 0);
    result = 31 * result + (getDescription() != null ? getDescription().hashCode() : 0);
    return result;
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Runs after super.addTo so the model is in the controller before its hashCode baseline is
    // recorded.
    addWithDebugValidation(controller);
  }

  @Override
  public String toString() {
    return "FormLabelModel_{" +
        "label=" + getLabel() +
        ", formRequired=" + isRequired() +
        ", description=" + getDescription() +
        "}" + super.toString();
  }

  @Override
  public int getDefaultLayout() {
    // Epoxy inflates this layout for the HelpTextHolder.
    return R.layout.form_label_with_help_layout;
  }
}
