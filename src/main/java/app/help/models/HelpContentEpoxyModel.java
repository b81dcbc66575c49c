/*
 * Wraps HelpContentModel with the hooks a list controller calls around binding. It supplies the
 * layout, reports every setter change through onMutation, and checks before and after bind that
 * nothing changed since the model was added. hashCode and equals combine the help item with only
 * whether each listener is set, so the controller's diffing treats two models with an equal item
 * and the same listener presence as unchanged. The bound listener runs after bind, and the unbound
 * listener runs after the base unbind.
 */
package app.help.models;

import com.rendarel.android.data.models.local.Help;
import com.rendarel.android.geneticssale.R;

import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

/**
 * Concrete model for {@link HelpContentModel} that notifies optional bind and unbind listeners.
 */
public class HelpContentEpoxyModel extends HelpContentModel
    implements GeneratedModel<HelpContentModel.HelpContentHolder> {
  /**
   * Called from handlePostBind with the model, holder and adapter position; when it is null no
   * callback is made.
   */
  public OnModelBoundListener<HelpContentEpoxyModel, HelpContentHolder> boundListener;

  public OnModelVisibilityStateChangedListener<HelpContentEpoxyModel, HelpContentHolder> visibilityChangedListener;

  public OnModelVisibilityChangedListener<HelpContentEpoxyModel, HelpContentHolder> visibilityStateChangedListener;

  /**
   * Called from unbind, after the base unbind has run.
   */
  public OnModelUnboundListener<HelpContentEpoxyModel, HelpContentHolder> unboundListener;

  // Default model methods
  @Override
  public int getDefaultLayout() {
    return R.layout.help_item_content_layout;
  }

  @Override
  public void addTo(EpoxyController controller)  {
    super.addTo(controller);
    // Records the model's state at add time so the validate calls in handlePreBind and
    // handlePostBind can detect a later mutation.
    addWithDebugValidation(controller);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each listener adds 1 if present and 0 if not, never its identity, so swapping one listener
    // for another leaves the hash unchanged. For example, a set boundListener adds 1 here, and
    // that 1 is multiplied by 31 four more times, so the final hash is 923521 higher than with no
    // listener.
    result = 31 * result + (boundListener != null ? 1 : 0);
    result = 31 * result + (unboundListener != null ? 1 : 0);
    result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (visibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (help != null ? help.hashCode() : 0);
    return result;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof HelpContentEpoxyModel)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    HelpContentEpoxyModel that = (HelpContentEpoxyModel) o;
    // Compares only the null-ness of listeners, matching hashCode, so models that are equal also
    // hash equally.
    if ((boundListener == null) != (that.boundListener == null)) {
      return false;
    }
    if ((unboundListener == null) != (that.unboundListener == null)) {
      return false;
    }
    if ((visibilityChangedListener == null) != (that.visibilityChangedListener == null)) {
      return false;
    }
    if ((visibilityStateChangedListener == null) != (that.visibilityStateChangedListener == null)) {
      return false;
    }
    if (help != null ? !help.equals(that.help) : that.help != null) {
      return false;
    }
    return true;
  }

  @Override
  public String toString() {
    return "HelpModel_{"
        + "item=" + help
        + "}"
        + super.toString();
  }

  @Override
  public void handlePostBind(HelpContentHolder holder, int position) {
    if(boundListener != null) {
      boundListener.onModelBound(this, holder, position);
    }
    // Runs after the bound listener, so a listener that changes the model through a setter is
    // caught by this check.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(
      EpoxyViewHolder viewHolder, HelpContentHolder holder, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void unbind(HelpContentHolder holder) {
    super.unbind(holder);
    if(unboundListener != null) {
      unboundListener.onModelUnbound(this, holder);
    }
  }

  @Override
  public HelpContentHolder createNewHolder(android.view.ViewParent parent) {
    // Returns a new holder on every call. Views are attached later through its bindView(View).
    return new HelpContentHolder();
  }

  // Model field setters

  @Override
  public HelpContentEpoxyModel id(long id) {
    super.id(id);
    return this;
  }

  /**
   * Derives the model id from the given text through the base id(CharSequence); no other field is
   * set.
   */
  public HelpContentEpoxyModel description(CharSequence charSequence) {
    super.id(charSequence);
    return this;
  }

  public HelpContentEpoxyModel item(Help title) {
    // onMutation runs before the field changes, so the library checks a model already added to a
    // controller before its state differs from what was recorded.
    onMutation();
    this.help = title;
    return this;
  }

}
