package app.invoice.list;

import com.rendarel.android.data.models.local.Invoice;
import com.rendarel.android.geneticssale.R;

import g.a.a.h0;
import g.a.a.j0;
import g.a.a.k0;
import g.a.a.l0;
import g.a.a.n_2;
import g.a.a.v_2;
import g.a.a.w;

import java.text.NumberFormat;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Row model for a paid invoice. Equality uses the invoice by value, but only whether the click
 * handler, formatter and listeners are set.
 */
public class PaidInvoiceModel_ extends PaidInvoiceModel implements w<PaidInvoiceViewHolder>, PaidInvoiceModelBuilder {
    public h0<PaidInvoiceModel_, PaidInvoiceViewHolder> onModelBoundListener_epoxyGeneratedModel;
    public j0<PaidInvoiceModel_, PaidInvoiceViewHolder> onModelUnboundListener_epoxyGeneratedModel;
    public l0<PaidInvoiceModel_, PaidInvoiceViewHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    public k0<PaidInvoiceModel_, PaidInvoiceViewHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

    @Override
    public void Q0(PaidInvoiceViewHolder paidInvoiceViewHolder) {
        super.Q0(paidInvoiceViewHolder);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.a(this, paidInvoiceViewHolder);
        }
    }

    @Override
    public PaidInvoiceViewHolder V0() {
        return new PaidInvoiceViewHolder();
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof PaidInvoiceModel_)) return false;
        if (!super.equals(o)) return false;
        PaidInvoiceModel_ that = (PaidInvoiceModel_) o;
        if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null))
            return false;
        if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null))
            return false;
        if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null))
            return false;
        if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null))
            return false;
        if (invoice != null ? !invoice.equals(that.invoice) : that.invoice != null) return false;
        // The click handler and formatter count only by presence. Swapping in another non-null
        // instance leaves the model equal.
        if ((getOnClick() == null) != (that.getOnClick() == null)) return false;
        if ((currencyFormatter == null) != (that.currencyFormatter == null)) return false;
        return true;
    }

    @Override
    public PaidInvoiceModel_ setCurrencyFormatter(NumberFormat numberFormat) {
        L0();
        this.currencyFormatter = numberFormat;
        return this;
    }

    @Override
    public void s(PaidInvoiceViewHolder paidInvoiceViewHolder, int position) {
        // The bound listener runs before R0 is called with the position.
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.a(this, paidInvoiceViewHolder, position);
        }
        R0("The model was changed during the bind call.", position);
    }

    @Override
    public void f0(v_2 holder, PaidInvoiceViewHolder paidInvoiceViewHolder, int position) {
        R0("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (invoice != null ? invoice.hashCode() : 0);
        // Same presence rule as equals, so equal models hash alike.
        result = 31 * result + (getOnClick() != null ? 1 : 0);
        result = 31 * result + (currencyFormatter != null ? 1 : 0);
        return result;
    }

    @Override
    public PaidInvoiceModel_ E0(long id) {
        super.E0(id);
        return this;
    }

    @Override
    public PaidInvoiceModel_ setNumbers(java.lang.Number... numbers) {
        // Unlike the field setters, this calls no L0 first; the values go straight to H0.
        super.H0(numbers);
        return this;
    }

    @Override
    public PaidInvoiceModel_ setInvoice(Invoice invoice) {
        L0();
        this.invoice = invoice;
        return this;
    }

    @Override
    public PaidInvoiceModel_ setInvoiceClickHandler(Function1<? super Invoice, Unit> handler) {
        L0();
        // Stored through the superclass setter. equals and hashCode read it back through
        // getOnClick.
        super.setOnClick(handler);
        return this;
    }

    @Override
    public void r0(n_2 controller) {
        super.r0(controller);
        s0(controller);
    }


    @Override
    public String toString() {
        // Only the invoice and formatter are printed. The click handler and listeners are left
        // out.
        return "PaidInvoiceModel_{" +
                "invoice=" + invoice +
                ", currencyFormatter=" + currencyFormatter +
                "}" + super.toString();
    }

    @Override
    public int x0() {
        // Paid and unpaid rows use this same layout resource.
        return R.layout.invoice_item_layout;
    }
}
