/*
 * Chained setters for a header model: its form item and a numeric id.
 */
package app.form.item;

import com.rendarel.android.data.models.local.FormHeader;

public interface FormHeaderModelBuilder {
   FormHeaderModelBuilder setFormItem(FormHeader item);

   FormHeaderModelBuilder id(Number... ids);
}
