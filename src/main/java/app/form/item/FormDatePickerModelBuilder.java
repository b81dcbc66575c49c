/*
 * Chained setters through which list-building code configures a date picker model: the date
 * callback, a numeric id and the date item. FormDatePickerModel implements it.
 */
package app.form.item;

import com.rendarel.android.data.models.local.FormDate;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public interface FormDatePickerModelBuilder {
   FormDatePickerModelBuilder setOnDateChangedListener(Function2<? super FormDate, ? super String, Unit> onAccept);

   FormDatePickerModelBuilder id(Number... ids);

   FormDatePickerModelBuilder setFormItem(FormDate item);
}
