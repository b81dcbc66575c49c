/*
 * Declares chained setters for a checkbox group row: its FormCheckBoxGroup item, labels, a
 * FormValue, and a listener receiving the group, a value, and a Boolean.
 */
package app.form.item;

import com.rendarel.android.data.models.local.FormCheckBoxGroup;
import com.rendarel.android.data.models.local.FormValue;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public interface CheckBoxGroupModelBuilder {

  CheckBoxGroupModelBuilder setFormItem(FormCheckBoxGroup formItem);

  /**
   * A first label is required; any number of further labels, including none, may follow.
   */
  CheckBoxGroupModelBuilder     setLabels(CharSequence primary,
      CharSequence... others);

  CheckBoxGroupModelBuilder     setFormValue(FormValue formItem);

  CheckBoxGroupModelBuilder     setOnSelectionChangedListener(
      Function3<? super FormCheckBoxGroup, ? super FormValue, ? super Boolean, Unit> listener
  );
}
