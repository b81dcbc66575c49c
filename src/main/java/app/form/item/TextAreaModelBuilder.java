/*
 * Declares chained setters for a text area row: ids, the FormTextArea, and a listener receiving
 * the item and its text.
 */
package app.form.item;

import com.rendarel.android.data.models.local.FormTextArea;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * setOnTextChangedListener2 is the name implementations must override; it stores the listener in
 * the superclass.
 */
public interface TextAreaModelBuilder {

    TextAreaModelBuilder setIds(Number... ids);

    TextAreaModelBuilder     setFormItem(FormTextArea formItem);

    TextAreaModelBuilder     setOnTextChangedListener2(
            Function2<? super FormTextArea, ? super String, Unit> listener
    );
}
