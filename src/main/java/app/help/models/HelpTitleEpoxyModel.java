package app.help.models;

import com.rendarel.android.data.models.local.Help;
import com.rendarel.android.geneticssale.R;
import com.rendarel.android.screens.fragments.help.adapter.EpoxyHelpController;

import g.a.a.h0;
import g.a.a.j0;
import g.a.a.k0;
import g.a.a.l0;
import g.a.a.n_2;
import g.a.a.v_2;
import g.a.a.w;

/**
 * Concrete model for {@link HelpTitleModel} that notifies optional bind and unbind listeners.
 */
public class HelpTitleEpoxyModel extends HelpTitleModel
    implements w<HelpTitleModel.HelpTitleHolder> {
  public h0<HelpTitleEpoxyModel, HelpTitleHolder> boundListener;

  public l0<HelpTitleEpoxyModel, HelpTitleHolder> visibilityChangedListener;

  public k0<HelpTitleEpoxyModel, HelpTitleHolder> visibilityStateChangedListener;

  public j0<HelpTitleEpoxyModel, HelpTitleHolder> unboundListener;

  // Default model methods
  @Override
  public int x0() {
    return R.layout.help_header_layout;
  }

  @Override
  public void r0(n_2 controller)  {
    super.r0(controller);
    s0(controller);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (boundListener != null ? 1 : 0);
    result = 31 * result + (unboundListener != null ? 1 : 0);
    result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (visibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (help != null ? help.hashCode() : 0);
    // expanded takes part in hashCode and equals, so two models that differ only in it are not
    // equal. With all fields null or false, the result is super.hashCode()*31^7.
    result = 31 * result + (expanded ? 1 : 0);
    // Only the presence of expandListener counts. Replacing it with another non-null listener
    // leaves hashCode and equals unchanged.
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
    // Compared by value. Flipping expanded alone makes the models unequal.
    if (expanded != that.expanded) {
      return false;
    }
    if ((expandListener == null) != (that.expandListener == null)) {
      return false;
    }
    return true;
  }

  @Override
  public String toString() {
    // Prints expandListener through its own toString. The other listeners are left out.
    return "HelpTitleModel_{"
        + "item=" + help
        + ", isExpanded=" + expanded
        + ", expandListener=" + expandListener
        + "}"
        + super.toString();
  }

  @Override
  public void s(HelpTitleHolder holder, int position) {
    if(boundListener != null) {
      // The bound listener runs before R0, and it receives the adapter position.
      boundListener.a(this, holder, position);
    }
    R0("The model was changed during the bind call.", position);
  }

  @Override
  public void f0(
      v_2 viewHolder, HelpTitleHolder holder, int position) {
    R0("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void Q0(HelpTitleHolder holder) {
    // By the time the unbound listener runs, super.Q0 has already cleared the holder's
    // expandListener and reset expanded to false.
    super.Q0(holder);
    if(unboundListener != null) {
      unboundListener.a(this, holder);
    }
  }

  @Override
  public HelpTitleHolder V0() {
    return new HelpTitleHolder();
  }

  // Model field setters

  public HelpTitleEpoxyModel setItem(Help item) {
    // Each setter calls L0 before writing its field and returns this so calls can be chained.
    L0();
    this.help = item;
    return this;
  }

  public HelpTitleEpoxyModel setExpanded(boolean isExpanded) {
    L0();
    this.expanded = isExpanded;
    return this;
  }

  public HelpTitleEpoxyModel setExpandListener(EpoxyHelpController.ExpandListener expandListener) {
    L0();
    this.expandListener = expandListener;
    return this;
  }

  // Model interface methods

  @Override
  public HelpTitleEpoxyModel E0(long id) {
    super.E0(id);
    return this;
  }

  public HelpTitleEpoxyModel title(CharSequence title) {
    // Passes the text to F0. Nothing is written to help or to the holder's title view here.
    super.F0(title);
    return this;
  }

}
