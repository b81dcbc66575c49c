/*
 * Declares the chained setters for an autocomplete option row: ids, the FormValue, the form item,
 * and the select callback receiving the item, value, and a string.
 */
package app.form.item;

import com.rendarel.android.data.models.local.FormAutocomplete;
import com.rendarel.android.data.models.local.FormValue;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public interface AutocompleteLimitedValueModelBuilder {

  /**
   * Any number of ids may be passed; they become one row id.
   */
  AutocompleteLimitedValueModelBuilder setIds(Number... ids);

  AutocompleteLimitedValueModelBuilder setFormValue(FormValue formItem);

  AutocompleteLimitedValueModelBuilder     setFormItem(FormAutocomplete formItem);

  AutocompleteLimitedValueModelBuilder     setOnItemSelectedListener(
      Function3<? super FormAutocomplete, ? super FormValue, ? super String, Unit> listener
  );
}
