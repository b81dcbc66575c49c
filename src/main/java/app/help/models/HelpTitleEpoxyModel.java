/*
 * Wraps HelpTitleModel with the layout, listener hooks and bind validation a list controller uses.
 * The setters for the item, the expanded flag and the expand listener each call onMutation first.
 * hashCode and equals include the item and the expanded flag by value, but each listener only by
 * whether it is set. So toggling expanded gives a model the controller sees as changed and
 * rebinds, which redraws the arrow, while replacing one expand listener with another does not.
 */
package app.help.models;

import com.rendarel.android.data.models.local.Help;
import com.rendarel.android.geneticssale.R;
import com.rendarel.android.screens.fragments.help.adapter.EpoxyHelpController;

import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

/**
 * Concrete model for {@link HelpTitleModel} that notifies optional bind and unbind listeners.
 */
public class HelpTitleEpoxyModel extends HelpTitleModel
    implements GeneratedModel<HelpTitleModel.HelpTitleHolder> {
  /**
   * Invoked from handlePostBind after bind; when it is null the call is skipped.
   */
  public OnModelBoundListener<HelpTitleEpoxyModel, HelpTitleHolder> boundListener;

  public OnModelVisibilityStateChangedListener<HelpTitleEpoxyModel, HelpTitleHolder> visibilityChangedListener;

  public OnModelVisibilityChangedListener<HelpTitleEpoxyModel, HelpTitleHolder> visibilityStateChangedListener;

  /**
   * Invoked from unbind after the base class has cleared the holder's listener and expanded flag.
   */
  public OnModelUnboundListener<HelpTitleEpoxyModel, HelpTitleHolder> unboundListener;

  // Default model methods
  @Override
  public int getDefaultLayout() {
    return R.layout.help_header_layout;
  }

  @Override
  public void addTo(EpoxyController controller)  {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (boundListener != null ? 1 : 0);
    result = 31 * result + (unboundListener != null ? 1 : 0);
    result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (visibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (help != null ? help.hashCode() : 0);
    // expanded is hashed by value, and only the line below follows it. With everything else equal,
    // true and false therefore give hashes that differ by exactly 31.
    result = 31 * result + (expanded ? 1 : 0);
    result = 31 * result + (expandListener != null ? 1 : 0);
    return result;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof HelpTitleEpoxyModel)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    HelpTitleEpoxyModel that = (HelpTitleEpoxyModel) o;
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
    if (expanded != that.expanded) {
      return false;
    }
    // Matches the hashCode rule: only the presence of the expand listener matters.
    if ((expandListener == null) != (that.expandListener == null)) {
      return false;
    }
    return true;
  }

  @Override
  public String toString() {
    return "HelpTitleModel_{"
        + "item=" + help
        + ", isExpanded=" + expanded
        + ", expandListener=" + expandListener
        + "}"
        + super.toString();
  }

  @Override
  public void handlePostBind(HelpTitleHolder holder, int position) {
    if(boundListener != null) {
      boundListener.onModelBound(this, holder, position);
    }
    // Runs after the bound listener, so that listener must not call any setter on this model.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(
      EpoxyViewHolder viewHolder, HelpTitleHolder holder, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void unbind(HelpTitleHolder holder) {
    super.unbind(holder);
    if(unboundListener != null) {
      unboundListener.onModelUnbound(this, holder);
    }
  }

  @Override
  public HelpTitleHolder createNewHolder(android.view.ViewParent parent) {
    return new HelpTitleHolder();
  }

  // Model field setters

  public HelpTitleEpoxyModel setItem(Help item) {
    onMutation();
    this.help = item;
    return this;
  }

  /**
   * The arrow follows this flag only on the next bind, because the holder reads it in setItem.
   */
  public HelpTitleEpoxyModel setExpanded(boolean isExpanded) {
    onMutation();
    this.expanded = isExpanded;
    return this;
  }

  public HelpTitleEpoxyModel setExpandListener(EpoxyHelpController.ExpandListener expandListener) {
    onMutation();
    this.expandListener = expandListener;
    return this;
  }

  // Model interface methods

  @Override
  public HelpTitleEpoxyModel id(long id) {
    super.id(id);
    return this;
  }

  /**
   * Derives the id from the title text, so two titles with equal text get the same id.
   */
  public HelpTitleEpoxyModel title(CharSequence title) {
    super.id(title);
    return this;
  }

}
