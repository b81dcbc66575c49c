/*
 * Chained setters through which list code configures a radio button model: the group, the option
 * value, an id from character sequences and the checked callback. FormRadioGroupModel2 implements
 * it.
 */
package app.form.item;

import com.rendarel.android.data.models.local.FormRadioGroup;
import com.rendarel.android.data.models.local.FormValue;

import kotlin.Unit;

public interface FormRadioGroupModelBuilder {
   FormRadioGroupModelBuilder setFormItem(FormRadioGroup formItem);

   FormRadioGroupModelBuilder setItem(FormValue item);

   FormRadioGroupModelBuilder id(CharSequence key, CharSequence... otherKeys);

   FormRadioGroupModelBuilder setOnCheckedChangeListener(kotlin.jvm.functions.Function3<? super FormRadioGroup, ? super FormValue, ? super Boolean, Unit> onCheckedChangeListener);
}
