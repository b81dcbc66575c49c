/*
 * Chainable setters for a paid invoice row: an id built from numbers, the currency formatter, the
 * invoice, and a click handler that receives the Invoice.
 */
package app.invoice.list;

import com.rendarel.android.data.models.local.Invoice;

import java.text.NumberFormat;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Builder for {@link PaidInvoiceModel_}.
 */
public interface PaidInvoiceModelBuilder {
  PaidInvoiceModelBuilder setNumbers(java.lang.Number... numbers);

  PaidInvoiceModelBuilder setCurrencyFormatter(NumberFormat currencyFormatter);

  PaidInvoiceModelBuilder setInvoice(Invoice invoice);

  PaidInvoiceModelBuilder setInvoiceClickHandler(Function1<? super Invoice, Unit> handler);

}
