/*
 * Chainable setters for a form label model: label, required flag, description and an id built from
 * numbers.
 */
package app.form.item;

/**
 * Builder for labeled form views
 *
 */
public interface FormLabelModelBuilder {
  FormLabelModelBuilder setDescription2(String description);

  FormLabelModelBuilder setRequired2(boolean required);

  FormLabelModelBuilder setLabel2(String label);

  FormLabelModelBuilder ids(Number... number);
}
