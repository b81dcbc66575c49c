/*
 * Mutable box holding one Invoice reference that callers can read and reassign directly.
 */
package app.holder;

import com.rendarel.android.data.models.local.Invoice;

public class InvoiceHolder {

    public Invoice invoice;

    public InvoiceHolder(Invoice invoice) {
        this.invoice = invoice;

    }
}
