/*
 * Declares the chained setters for building an autocomplete input row. Each returns the builder,
 * so a row is set up with its ids, value, form item, and the two callbacks that receive the form
 * item, value, and a string.
 */
package app.form.item;

import com.rendarel.android.data.models.local.FormAutocomplete;
import com.rendarel.android.data.models.local.FormValue;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public interface AutocompleteLimitedInputModelBuilder {

  /**
   * Any number of ids may be given; they are combined into one row id.
   */
  AutocompleteLimitedInputModelBuilder setIds(Number... ids);

  AutocompleteLimitedInputModelBuilder setValue(FormValue formItem);

  AutocompleteLimitedInputModelBuilder     setFormItem(FormAutocomplete formItem);

  AutocompleteLimitedInputModelBuilder     setOnInputCommittedListener(
      Function3<? super FormAutocomplete, ? super FormValue, ? super String, Unit> listener
  );

  AutocompleteLimitedInputModelBuilder     setOnValueSelectedListener(
      Function3<? super FormAutocomplete, ? super FormValue, ? super String, Unit> listener
  );
}
