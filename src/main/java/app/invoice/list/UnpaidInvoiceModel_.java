/*
 * Adapts UnpaidInvoiceModel into an Epoxy model that uses an UnpaidInvoiceViewHolder and
 * invoice_item_layout, exposing chainable setters for id, invoice, formatter and click handler.
 * Every setter except the id setters calls onMutation before writing. addTo then records the
 * model's state, and the pre-bind and post-bind hooks check it has not changed since then.
 * Equality and hashing use the invoice's value but only the presence of the handler, formatter and
 * listeners, so swapping one non-null handler or formatter for another is invisible to those
 * checks.
 */
package app.invoice.list;

import com.rendarel.android.data.models.local.Invoice;
import com.rendarel.android.geneticssale.R;

import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import java.text.NumberFormat;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class UnpaidInvoiceModel_ extends UnpaidInvoiceModel implements GeneratedModel<UnpaidInvoiceViewHolder>, UnpaidInvoiceModelBuilder {
    public OnModelBoundListener<UnpaidInvoiceModel_, UnpaidInvoiceViewHolder> onModelBoundListener_epoxyGeneratedModel;
    public OnModelUnboundListener<UnpaidInvoiceModel_, UnpaidInvoiceViewHolder> onModelUnboundListener_epoxyGeneratedModel;
    public OnModelVisibilityStateChangedListener<UnpaidInvoiceModel_, UnpaidInvoiceViewHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    public OnModelVisibilityChangedListener<UnpaidInvoiceModel_, UnpaidInvoiceViewHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

    @Override
    public void unbind(UnpaidInvoiceViewHolder unpaidInvoiceViewHolder) {
        // Parent cleanup comes first; the unbound listener is notified afterwards.
        super.unbind(unpaidInvoiceViewHolder);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, unpaidInvoiceViewHolder);
        }
    }

    @Override
    public UnpaidInvoiceViewHolder createNewHolder(android.view.ViewParent parent) {
        // The parent argument is ignored; a new holder with no views is returned each time.
        return new UnpaidInvoiceViewHolder();
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof UnpaidInvoiceModel_)) return false;
        if (!super.equals(o)) return false;
        UnpaidInvoiceModel_ that = (UnpaidInvoiceModel_) o;
        if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null))
            return false;
        if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null))
            return false;
        if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null))
            return false;
        if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null))
            return false;
        // Only the invoice is compared by value; two null invoices are equal.
        if (invoice != null ? !invoice.equals(that.invoice) : that.invoice != null) return false;
        if ((getOnClick() == null) != (that.getOnClick() == null)) return false;
        // Any two non-null formatters count as equal here, whatever their settings.
        if ((currencyFormatter == null) != (that.currencyFormatter == null)) return false;
        return true;
    }

    @Override
    public UnpaidInvoiceModel_ setCurrencyFormatter(NumberFormat numberFormat) {
        // onMutation precedes the write so a change after the model was added can be rejected by
        // the base class.
        onMutation();
        this.currencyFormatter = numberFormat;
        return this;
    }

    @Override
    public void handlePostBind(UnpaidInvoiceViewHolder unpaidInvoiceViewHolder, int position) {
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, unpaidInvoiceViewHolder, position);
        }
        // Checked after the bound listener runs, so a change the listener makes is detected.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder holder, UnpaidInvoiceViewHolder unpaidInvoiceViewHolder, int position) {
        // Detects a setter called after addTo but before the view is bound.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        // Same scheme as the listener terms: 31 times the running result plus the invoice hash, or
        // 0 for a null invoice. For example, a running value of 10 with invoice hash 7 gives 317,
        // and int overflow wraps silently.
        result = 31 * result + (invoice != null ? invoice.hashCode() : 0);
        result = 31 * result + (getOnClick() != null ? 1 : 0);
        result = 31 * result + (currencyFormatter != null ? 1 : 0);
        return result;
    }

    @Override
    public UnpaidInvoiceModel_ id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public UnpaidInvoiceModel_ setNumbers(java.lang.Number... numbers) {
        // Delegates to the base id(Number...) overload, which merges the numbers into a single
        // numeric id.
        super.id(numbers);
        return this;
    }

    @Override
    public UnpaidInvoiceModel_ setInvoice(Invoice invoice) {
        onMutation();
        this.invoice = invoice;
        return this;
    }

    @Override
    public UnpaidInvoiceModel_ setInvoiceClickHandler(
            Function1<? super Invoice, Unit> onClick) {
        onMutation();
        // Stored via the parent's setOnClick, so equals and hashCode read it back through
        // getOnClick.
        super.setOnClick(onClick);
        return this;
    }

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        // The recording must follow the base addTo so the bind-time checks compare against the
        // state at the moment of adding.
        addWithDebugValidation(controller);
    }

    @Override
    public String toString() {
        return "UnPaidInvoiceModel_{" +
                "invoice=" + invoice +
                ", currencyFormatter=" + currencyFormatter +
                "}" + super.toString();
    }

    @Override
    public int getDefaultLayout() {
        // Shares the paid model's layout resource.
        return R.layout.invoice_item_layout;
    }
}
