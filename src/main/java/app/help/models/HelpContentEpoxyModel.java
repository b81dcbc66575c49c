package app.help.models;

import com.rendarel.android.data.models.local.Help;
import com.rendarel.android.geneticssale.R;

import g.a.a.h0;
import g.a.a.j0;
import g.a.a.k0;
import g.a.a.l0;
import g.a.a.n_2;
import g.a.a.v_2;
import g.a.a.w;

/**
 * Concrete model for {@link HelpContentModel} that notifies optional bind and unbind listeners.
 */
public class HelpContentEpoxyModel extends HelpContentModel
    implements w<HelpContentModel.HelpContentHolder> {
  public h0<HelpContentEpoxyModel, HelpContentHolder> boundListener;

  public l0<HelpContentEpoxyModel, HelpContentHolder> visibilityChangedListener;

  public k0<HelpContentEpoxyModel, HelpContentHolder> visibilityStateChangedListener;

  public j0<HelpContentEpoxyModel, HelpContentHolder> unboundListener;

  // Default model methods
  @Override
  public int x0() {
    return R.layout.help_item_content_layout;
  }

  @Override
  public void r0(n_2 controller)  {
    super.r0(controller);
    s0(controller);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Listeners count only by presence, matching equals. For example, with only boundListener set
    // and help null, the result is super.hashCode()*31^5 + 31^4, wrapping on int overflow.
    result = 31 * result + (boundListener != null ? 1 : 0);
    result = 31 * result + (unboundListener != null ? 1 : 0);
    result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (visibilityStateChangedListener != null ? 1 : 0);
    // Uses help's own hashCode, matching the help.equals check in equals.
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
    // Two models that differ only in which listener instance they hold still compare equal. Only
    // null versus non-null matters.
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
  public void s(HelpContentHolder holder, int position) {
    if(boundListener != null) {
      // The bound listener runs before R0, and it receives the adapter position.
      boundListener.a(this, holder, position);
    }
    R0("The model was changed during the bind call.", position);
  }

  @Override
  public void f0(
      v_2 viewHolder, HelpContentHolder holder, int position) {
    R0("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void Q0(HelpContentHolder holder) {
    // super.Q0 runs before the unbound listener is told about the holder.
    super.Q0(holder);
    if(unboundListener != null) {
      unboundListener.a(this, holder);
    }
  }

  @Override
  public HelpContentHolder V0() {
    // Returns a new holder on every call. Views are attached later through its a(View).
    return new HelpContentHolder();
  }

  // Model field setters

  @Override
  public HelpContentEpoxyModel E0(long id) {
    super.E0(id);
    return this;
  }

  public HelpContentEpoxyModel description(CharSequence charSequence) {
    super.F0(charSequence);
    return this;
  }

  public HelpContentEpoxyModel item(Help title) {
    // L0 is called before help is written, as in the other field setters.
    L0();
    this.help = title;
    return this;
  }

}
