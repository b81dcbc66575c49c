/*
 * Declares chained setters for a number row whose listener receives the FormNumber and an Integer,
 * along with ids and the form item.
 */
package app.form.item;

import com.rendarel.android.data.models.local.FormNumber;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public interface NumberModelBuilder {

  NumberModelBuilder setIds(Number... ids);

  NumberModelBuilder     setFormItem(FormNumber formItem);

  NumberModelBuilder     setOnValueChangedListener(
      Function2<? super FormNumber, ? super Integer, Unit> listener
  );
}
