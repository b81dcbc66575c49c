/*
 * Chained setters for a paragraph model: text that feeds its id, and the paragraph item.
 */
package app.form.item;

import com.rendarel.android.data.models.local.FormParagraph;

public interface FormParagraphModelBuilder {
   FormParagraphModelBuilder setText(CharSequence text);

   FormParagraphModelBuilder setFormItem(FormParagraph item);
}
