/*
 * Chainable setters for an unpaid invoice row: an id built from numbers, the currency formatter,
 * the invoice, and a click handler that is given the Invoice.
 */
package app.invoice.list;

import com.rendarel.android.data.models.local.Invoice;

import java.text.NumberFormat;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Builder for {@link UnpaidInvoiceModel_}.
 */
public interface UnpaidInvoiceModelBuilder {
  UnpaidInvoiceModelBuilder setNumbers(java.lang.Number... numbers);

  UnpaidInvoiceModelBuilder setCurrencyFormatter(NumberFormat currencyFormatter);

  UnpaidInvoiceModelBuilder setInvoice(Invoice invoice);

  UnpaidInvoiceModelBuilder setInvoiceClickHandler(
      Function1<? super Invoice, Unit> onClick);

}
