/*
 * Builds three identical lookup tables from an InvoiceFilter constant's ordinal to a case number:
 * PAID gives 1, UNPAID gives 2, and any other constant keeps the default 0. Each table is sized
 * from InvoiceFilter.values(), so it has one slot per constant, and the static block fills all of
 * them once, reusing the paid and unpaid locals.
 */
package g.k.a.n.invoices;

import com.rendarel.android.redux.actions.InvoiceFilter;

public final class InvoiceFilterSwitchMap {
    public static final int[] $SwitchMap$com$rendarel$android$redux$actions$InvoiceFilter = new int[InvoiceFilter.values().length];
    public static final int[] $SwitchMap$com$rendarel$android$redux$actions$InvoiceFilter$;
    public static final int[] $SwitchMap$com$rendarel$android$redux$actions$InvoiceFilter$$;

    static {
        InvoiceFilter paid = InvoiceFilter.PAID;
        $SwitchMap$com$rendarel$android$redux$actions$InvoiceFilter[paid.ordinal()] = 1;
        InvoiceFilter unpaid = InvoiceFilter.UNPAID;
        $SwitchMap$com$rendarel$android$redux$actions$InvoiceFilter[unpaid.ordinal()] = 2;
        // The second and third tables are final but have no initializer, so they must be assigned
        // here, before their slots are filled.
        $SwitchMap$com$rendarel$android$redux$actions$InvoiceFilter$ = new int[InvoiceFilter.values().length];
        $SwitchMap$com$rendarel$android$redux$actions$InvoiceFilter$[paid.ordinal()] = 1;
        $SwitchMap$com$rendarel$android$redux$actions$InvoiceFilter$[unpaid.ordinal()] = 2;
        $SwitchMap$com$rendarel$android$redux$actions$InvoiceFilter$$ = new int[InvoiceFilter.values().length];
        $SwitchMap$com$rendarel$android$redux$actions$InvoiceFilter$$[paid.ordinal()] = 1;
        $SwitchMap$com$rendarel$android$redux$actions$InvoiceFilter$$[unpaid.ordinal()] = 2;
    }
}
