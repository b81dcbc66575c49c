/*
 * Describes a number stepper row in an Epoxy list, built from form_number_limited_layout into a
 * FormNumberStepperHolder. It holds a FormNumber item and a listener that receives the item and an
 * Integer. Setters call onMutation before storing. equals and hashCode use the item by value and
 * the listener only by presence. The bind hooks verify that the hash has not changed since the row
 * was added to a controller.
 */
package app.form.item;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.rendarel.android.data.models.local.FormNumber;
import com.rendarel.android.geneticssale.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The item field and the value-changed listener come from NumberItemModel. This class supplies the
 * Epoxy hooks and implements NumberModelBuilder, the Integer variant.
 */
public class NumberLimitedModel extends NumberItemModel
    implements GeneratedModel<FormNumberStepperHolder>, NumberModelBuilder {
  /**
   * Optional lifecycle listeners; equals and hashCode only check whether each is null.
   */
  public OnModelBoundListener<NumberLimitedModel, FormNumberStepperHolder> onModelBoundListener_epoxyGeneratedModel;
  public OnModelUnboundListener<NumberLimitedModel, FormNumberStepperHolder> onModelUnboundListener_epoxyGeneratedModel;
  public OnModelVisibilityStateChangedListener<NumberLimitedModel, FormNumberStepperHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  public OnModelVisibilityChangedListener<NumberLimitedModel, FormNumberStepperHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  /**
   * Runs the base unbind before notifying the unbound listener.
   */
  @Override
  public void unbind(FormNumberStepperHolder object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  /**
   * Stores the listener through setOnValueChanged in the superclass after onMutation, and returns
   * this.
   */
  @Override
  public NumberLimitedModel setOnValueChangedListener(
      Function2<? super FormNumber, ? super Integer, Unit> onValueChanged) {
    onMutation();
    super.setOnValueChanged(onValueChanged);
    return this;
  }

  /**
   * Equal when the superclass agrees, item matches by equals, and the same listeners are set. Two
   * rows whose value-changed listeners are different non-null functions still count as equal.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof NumberLimitedModel)) return false;
    if (!super.equals(o)) return false;
    NumberLimitedModel that = (NumberLimitedModel) o;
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
    if (item != null ? !item.equals(that.item) : that.item != null) {
      return false;
    }
    return (getOnValueChanged() == null) == (that.getOnValueChanged() == null);
  }

  /**
   * Ignores the parent and returns a new holder each time.
   */
  @Override
  public FormNumberStepperHolder createNewHolder(android.view.ViewParent parent) {
    return new FormNumberStepperHolder();
  }

  @Override
  public int getDefaultLayout() {
    return R.layout.form_number_limited_layout;
  }

  /**
   * Calls the bound listener before checking the hash, so changes the listener makes during bind
   * are reported.
   */
  @Override
  public void handlePostBind(FormNumberStepperHolder holder, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, holder, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  /**
   * Fails when the hash differs from the one noted on add.
   */
  @Override
  public void handlePreBind(EpoxyViewHolder viewHolder, FormNumberStepperHolder holder, int position) {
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

  /**
   * Six presence flags and the item hash are folded in with multiplier 31. With the listener flag
   * last, setting only the value-changed listener raises the result by 1.
   */
  @Override
  @SuppressWarnings({"PointlessArithmeticExpression", "ConstantConditions"})
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (item != null ? item.hashCode() : 0);
    result = 31 * result + (getOnValueChanged() != null ? 1 : 0);
    return result;
  }

  @Override
  public NumberLimitedModel id(long id) {
    super.id(id);
    return this;
  }


  /**
   * Combines all given numbers into one long id.
   */
  @Override
  public NumberLimitedModel setIds(Number... ids) {
    super.id(ids);
    return this;
  }


  /**
   * Flags the mutation before replacing item.
   */
  @Override
  public NumberLimitedModel setFormItem(FormNumber item) {
    onMutation();
    this.item = item;
    return this;
  }


  /**
   * Shows item, then the superclass's text.
   */
  @Override
  public String toString() {
    return "FormNumberLimitedModel_{" +
        "item=" + item +
    "}" + super.toString();
  }
}
