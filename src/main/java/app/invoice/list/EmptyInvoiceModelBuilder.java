/*
 * Chainable setters for an empty-list message row; each setter returns the builder.
 */
package app.invoice.list;

/**
 * Builder for {@link EmptyInvoiceModel_}.
 */
public interface EmptyInvoiceModelBuilder {
  EmptyInvoiceModelBuilder setId(CharSequence id);

  EmptyInvoiceModelBuilder setMessage(String message);

}
