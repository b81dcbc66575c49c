/*
 * Chainable setters for a select option model: a numeric id, the FormSelect, its FormValue, and a
 * callback that takes both.
 */
package app.form.item;

import com.rendarel.android.data.models.local.FormSelect;
import com.rendarel.android.data.models.local.FormValue;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Builder for select form views
 *
 */
public interface FormSelectValueModelBuilder {
  FormSelectValueModelBuilder ids(Number... number);

  FormSelectValueModelBuilder setValue(FormValue formValue);

  FormSelectValueModelBuilder setItem(FormSelect formSelect);

  /**
   * The callback returns Unit, so a Kotlin lambda can be passed directly.
   */
  FormSelectValueModelBuilder setOnSelectionChanged(
      Function2<? super FormSelect, ? super FormValue, Unit> onItemSelectedListener);
}
