/*
 * Lets list code give a divider model its one setting, a numeric id.
 */
package app.form.item;

public interface FormDividerModelBuilder {
   FormDividerModelBuilder id(Number... ids);
}
