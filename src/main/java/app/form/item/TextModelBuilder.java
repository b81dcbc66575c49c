/*
 * Declares chained setters for a text row: ids, the FormText item, and a listener receiving the
 * item and its text.
 */
package app.form.item;

import com.rendarel.android.data.models.local.FormText;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public interface TextModelBuilder {

  TextModelBuilder setIds(Number... ids);

  TextModelBuilder     setFormItem(FormText formItem);

  TextModelBuilder     setOnTextChangedListener3(
      Function2<? super FormText, ? super String, Unit> listener
  );
}
