/*
 * Declares chained setters for a number row whose listener receives the FormNumber and a Long,
 * along with ids and the form item.
 */
package app.form.item;

import com.rendarel.android.data.models.local.FormNumber;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public interface NumberLongModelBuilder {

  NumberLongModelBuilder setIds(Number... ids);

  NumberLongModelBuilder     setOnValueChangedListener(
      Function2<? super FormNumber, ? super Long, Unit> listener
  );

  NumberLongModelBuilder     setFormItem(FormNumber item);
}
