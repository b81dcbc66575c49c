package app.form.item;

import com.rendarel.android.geneticssale.R;

import g.a.a.h0;
import g.a.a.j0;
import g.a.a.k0;
import g.a.a.l0;
import g.a.a.n_2;
import g.a.a.v_2;
import g.a.a.w;

/**
 * Form label view
 *
 */
public class FormLabelModel extends HelpTextItem
  implements w<HelpTextHolder>, FormLabelModelBuilder{

  /**
   * Listeners are optional and null means none. equals and hashCode look only at whether each one
   * is set.
   */
  public h0<FormLabelModel, HelpTextHolder> boundListener;
  public j0<FormLabelModel, HelpTextHolder> clickListener;
  public l0<FormLabelModel, HelpTextHolder> visibilityStateListener;
  public k0<FormLabelModel, HelpTextHolder> visibilityChangedListener;

  @Override
  public FormLabelModel setDescription2(String description) {
    // setDescription2 stores its argument through setLabel, and setLabel2 below does the reverse.
    // equals, hashCode and toString read the stored values, so keep this mapping in mind when
    // changing either setter.
    L0();
    super.setLabel(description);
    return this;
  }

  @Override
  public FormLabelModel setRequired2(boolean required) {
    L0();
    super.setRequired(required);
    return this;
  }

  @Override
  public void s(HelpTextHolder holder, int position) {
    // The bound listener runs before R0, so R0 sees the model as the listener left it.
    if (boundListener != null) {
      boundListener.a(this, holder, position);
    }
    R0("The model was changed during the bind call.", position);
  }

  @Override
  public void f0(v_2 holder, HelpTextHolder object, int position) {
    R0("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public FormLabelModel E0(long id) {
    super.E0(id);
    return this;
  }

  @Override
  public FormLabelModel ids(Number... numbers) {
    super.H0(numbers);
    return this;
  }

  @Override
  public FormLabelModel setLabel2(String label) {
    L0();
    super.setDescription(label);
    return this;
  }

  @Override
  public void Q0(HelpTextHolder view) {
    super.Q0(view);
    if (clickListener != null) {
      clickListener.a(this, view);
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
    // Label and description compare null-safely: both null counts as equal, and one null counts as
    // different.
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
  public HelpTextHolder V0() {
    // A new holder is made on every call, so none is shared.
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
    // required adds 1 or 0, matching the boolean check in equals.
    result = 31 * result + (isRequired() ? 1 : 0);
    result = 31 * result + (getDescription() != null ? getDescription().hashCode() : 0);
    return result;
  }

  @Override
  public void r0(n_2 controller) {
    super.r0(controller);
    s0(controller);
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
  public int x0() {
    return R.layout.form_label_with_help_layout;
  }
}
