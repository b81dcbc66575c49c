/*
 * Chained setters through which list code configures a select-one model: the select callback, a
 * numeric id, the chosen value and the select item. FormSelectOneModel2 implements it.
 */
package app.form.item;

import com.rendarel.android.data.models.local.FormSelect;
import com.rendarel.android.data.models.local.FormValue;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface FormSelectOneModelBuilder {
   FormSelectOneModelBuilder setOnSelectChangeListener(Function1<? super FormSelect, Unit> onClickCallback);

   FormSelectOneModelBuilder id(Number... ids);

   FormSelectOneModelBuilder setItem(FormValue item);

   FormSelectOneModelBuilder setFormItem(FormSelect formItem);
}
